/*
 * Answers the update library's service lookups by name: only "context" returns the context given
 * at construction, and every other name, null included, yields null.
 */
package com.milavan.tmsx.middleware.component.upgrade;

import android.content.Context;

import com.alibaba.android.common.ServiceProxy;

/**
 * The service proxy the update library asks for its logging services: "context" is the
 * application context its logger writes with; other names are not served.
 */
public class LoggerServiceProxy implements ServiceProxy {

    private final Context mContext;

    public LoggerServiceProxy(Context context) {
        mContext = context;
    }

    @Override
    public Object getService(String name) {
        return "context".equals(name) ? mContext : null;
    }
}
