// Stand-in for the login SDK's sender of its LoginAction broadcasts (local broadcasts).
package com.ali.user.mobile.base.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;

public final class BroadCastHelper {

    private BroadCastHelper() {
    }

    public static void sendBroadcast(LoginAction action) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context != null && action != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action.name()));
        }
    }
}
