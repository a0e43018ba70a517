/*
 * Hands startup network-layer setup to a static helper and does not use the Application passed in.
 */
package com.milavan.android.zpb.initTask;

import android.app.Application;

import com.milavan.android.zpb.initTask.helper.MTOPTaskHelper;

public class MtopInitTask implements InitTask {

    @Override
    public void init(Application app) {
        MTOPTaskHelper.initMtop();
    }

}
