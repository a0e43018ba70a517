// Stand-in for the image loader: each load is handed on to Glide.
package com.taobao.phenix.intf;

import android.content.Context;

public class Phenix {
    private static final Phenix sInstance = new Phenix();
    private Context mContext;

    public static Phenix instance() {
        return sInstance;
    }

    public synchronized Phenix with(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        return this;
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, url);
    }

    /** The context given to with(), else the running application. */
    synchronized Context context() {
        if (mContext == null) {
            try {
                mContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return mContext;
    }
}
