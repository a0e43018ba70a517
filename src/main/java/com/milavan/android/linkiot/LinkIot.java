/*
 * Process-wide facade for the linkiot API that forwards every call to a delegate picked by init().
 * init() chooses the account or device implementation from the InitParams subtype. All other calls
 * are ignored until a delegate exists.
 */
package com.milavan.android.linkiot;

import android.os.Handler;

import com.milavan.android.link.LinkCallback;
import com.milavan.android.link.LinkEnv;
import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;
import com.milavan.android.util.LogUtil;

/**
 * <p>
 *     接口定义
 * </p>
 *
 */
public class LinkIot implements ILinkIot {
    private static final String TAG = "LinkIot";
    /**
     * Null until the first init(), and replaced only when the parameter type switches.
     */
    private ILinkIot mDelegate; //实际实现

    private LinkIot() {
    }

    //单例
    private static class SingletonHolder {
        private static final LinkIot instance = new LinkIot();
    }

    public static ILinkIot getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void init(LinkEnv linkEnv, InitParams initParams) {
        LogUtil.d(TAG, "init   <---");
        //初始化代理，根据不同的初始化数据  判断 走哪个(Account/Device)
        if (initParams instanceof InitParamsAccount) {
            // An existing delegate of the right kind is kept and simply re-initialized.
            if (!(mDelegate instanceof LinkIotAccount)) {
                mDelegate = new LinkIotAccount();
            }
        } else if (initParams instanceof InitParamsDevice) {
            if (!(mDelegate instanceof LinkIotDevice)) {
                mDelegate = new LinkIotDevice();
            }
        }

        // initParams must be non-null, and a first call must use one of the two subtypes so that a
        // delegate exists. The delegate gets a fresh, validated copy, not the caller's object.
        mDelegate.init(linkEnv, initParams.copy());
        LogUtil.d(TAG, "init   --->");
    }

    @Override
    public void connect(ConnCallback callback) {
        // Before init() this does nothing, and the callback is never invoked.
        if (mDelegate != null) {
            mDelegate.connect(callback);
        }
    }

    @Override
    public void disconnect() {
        if (mDelegate != null) {
            mDelegate.disconnect();
        }
    }

    @Override
    public void addMessageCallback(LinkMessageCallback callback) {
        if (mDelegate != null) {
            mDelegate.addMessageCallback(callback);
        }
    }

    @Override
    public void removeMessageCallback(LinkMessageCallback callback) {
        if (mDelegate != null) {
            mDelegate.removeMessageCallback(callback);
        }
    }

    @Override
    public <T extends LinkResponse> T http(LinkRequest request, Class<T> clazz) {
        // Returns null, not an error response, when init() has not run.
        T result = null;

        if (mDelegate != null) {
            result = mDelegate.http(request, clazz);
        }

        return result;
    }

    @Override
    public <T extends LinkResponse> void http(LinkRequest request, Class<T> clazz, LinkCallback callback, Handler callbackHandler) {
        if (mDelegate != null) {
            mDelegate.http(request, clazz, callback, callbackHandler);
        }
    }
}
