/*
 * Gives static access to the Application by returning the CApplication instance.
 */
package com.milavan.tmsx.middleware;

import android.app.Application;

import com.milavan.android.zpb.CApplication;

public class AliMiddleWare {

    private static Application sApp;

    public static Application getApp() {
        return CApplication.getInstance();
    }

}
