/*
 * Singleton with one method: it builds a VIEW intent for the URL, restricts a copy to this app's
 * package, and starts the copy if it resolves, else the open intent.
 */
package com.milavan.bgxlibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.framework.util.ContextUtil;

/**
 * Opens a URL: a page of this app when one declares it, else whatever handles it.
 */
public class CommonRouter {

    private static final CommonRouter sInstance = new CommonRouter();

    public static CommonRouter getInstance() {
        return sInstance;
    }

    public boolean launch(String url) {
        Context context = ContextUtil.getContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the context from ContextUtil need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent own = new Intent(intent).setPackage(context.getPackageName());
        try {
            if (own.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(own);
            } else {
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
