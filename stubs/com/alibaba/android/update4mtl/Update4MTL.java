// Stand-in for the app updater.
package com.alibaba.android.update4mtl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.android.update.IUpdateCallback;

/**
 * Sends the check through the given network service off the main thread and hands the answer to the
 * callback on the main thread; without a server the answer is a network failure.
 */
public class Update4MTL {
    private static final Update4MTL sInstance = new Update4MTL();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private String mAppName;
    private String mTtid;
    private int mEnv;
    private String mGroup;
    private AllInOneANService mService;

    public static Update4MTL getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context, String appName, String ttid, int env, String group, AllInOneANService service) {
        mContext = context == null ? null : context.getApplicationContext();
        mAppName = appName;
        mTtid = ttid;
        mEnv = env;
        mGroup = group;
        mService = service;
    }

    public void execute(final Context context, final UpdateRequestParams params, final IUpdateCallback callback) {
        if (callback == null) {
            return;
        }
        final UpdateRequestParams request = params == null ? new UpdateRequestParams() : params;
        final AllInOneANService service;
        synchronized (this) {
            request.put("appName", mAppName);
            request.put("ttid", mTtid);
            request.put("env", mEnv);
            request.put("group", mGroup);
            service = mService;
        }
        callback.onPreExecute(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.execute(context, request);
                final ANResponse response = service == null ? new ANResponse(false, null) : service.request(request);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPostExecute(context, response);
                    }
                });
            }
        }, "Update4MTL").start();
    }
}
