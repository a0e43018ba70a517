/*
 * Queues callbacks from callers that wait for a login to finish, then delivers one outcome to all
 * of them. A lazily created singleton guards the list with a single lock. completeAllCallback
 * calls onSuccess for a non-empty result and onFailure otherwise, then empties the list, so each
 * queued callback is called once and then dropped.
 */
package com.milavan.cnloginsdk.config;

import com.ali.user.mobile.log.TLogAdapter;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CnLoginHelper {

    private static final String TAG = CnLoginHelper.class.getSimpleName();
    //登陆结束后的回调
    private List<CnLoginCallback<String>> loginCallbackList;
    private Lock lock;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static CnLoginHelper instance;

    private CnLoginHelper() {
        loginCallbackList = new ArrayList<>();
        lock = new ReentrantLock();
    }

    public static CnLoginHelper getInstance() {
        if (instance == null) {
            synchronized (CnLoginHelper.class) {
                if (instance == null) {
                    instance = new CnLoginHelper();
                }
            }
        }
        return instance;
    }

    //添加登陆回调
    public void addLoginCallBacks(CnLoginCallback<String> loginCallback) {
        lock.lock();
        try {
            // Null callbacks are skipped, but the same callback added twice is called twice.
            if (loginCallback != null) {
                loginCallbackList.add(loginCallback);
            }
        } catch (Exception e) {
            TLogAdapter.e(TAG, "addLoginCallBacks error:" + e.getMessage(), e);
        } finally {
            lock.unlock();
        }
    }

    public int sizeOfCallbacks() {
        lock.lock();
        try {
            return loginCallbackList.size();
        } catch (Exception e) {
            TLogAdapter.e(TAG, "sizeOfCallbacks error:" + e.getMessage(), e);
            return 0;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 登陆结束后，处理回调
     */
    public void completeAllCallback(String result, int errCode, String errMsg) {
        lock.lock();
        try {
            // Callbacks run while the lock is held. If one throws, the rest are skipped, the error
            // is logged, and the list is still cleared in finally.
            for (CnLoginCallback<String> callback : loginCallbackList) {
                // For example, result "" with code 7 calls onFailure(7, errMsg) on each callback,
                // while result "ok" calls onSuccess("ok"). A null result also takes the failure
                // branch.
                if (result != null && result.length() > 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(errCode, errMsg);
                }
            }
        } catch (Exception e) {
            TLogAdapter.e(TAG, "completeAllCallback error:" + e.getMessage(), e);
        } finally {
            // The list is cleared before the lock is released, so callbacks added after this point
            // wait for the next completion.
            loginCallbackList.clear();
            lock.unlock();
        }
    }

    public void clearLoginCallback() {
        lock.lock();
        try {
            loginCallbackList.clear();
        } catch (Exception e) {
            TLogAdapter.e(TAG, "clearLoginCallback error:" + e.getMessage(), e);
        } finally {
            lock.unlock();
        }
    }
}
