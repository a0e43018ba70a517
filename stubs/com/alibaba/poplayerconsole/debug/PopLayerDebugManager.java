// Stand-in for the pop-layer debug bridge ("WVPopLayerManager"): a page opens the debug console or prints to it.
package com.alibaba.poplayerconsole.debug;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayerconsole.PopLayerConsole;
import com.alibaba.poplayerconsole.PopLayerDebugActivity;

public class PopLayerDebugManager extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if ("openConsole".equals(action) && mContext != null) {
            Intent intent = new Intent(mContext, PopLayerDebugActivity.class);
            if (!(mContext instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            callback.success();
            return true;
        }
        if ("print".equals(action)) {
            PopLayerConsole.print(params, ConsoleLogger.Level.I);
            callback.success();
            return true;
        }
        callback.error();
        return false;
    }
}
