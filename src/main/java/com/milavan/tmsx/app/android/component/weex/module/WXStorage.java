/*
 * Gives Weex JS string key-value storage backed by SharedPreUtil. setItem, getItem and removeItem
 * share one rule: an empty key is refused with code -1, and an empty value counts as absent, so
 * setItem refuses it and getItem reports it as missing.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.text.TextUtils;

import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.utils.SharedPreUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 基础本地缓存相关接口
 */

public class WXStorage extends WXModule {
    
    private static final String TAG = "WXStorage";
    
    /**
     * 只存入key, value
     * @param key
     * @param value
     * @param storageJSCallback
     */
    @JSMethod
    public void setItem(String key, String value, JSCallback storageJSCallback) {
        LogUtil.d(TAG, "setItem, key: " + key + ", value: " + value);
    
        // Refusing empty values keeps getItem's rule that an empty read means no data.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            if (storageJSCallback != null) {
                WXResponse<Boolean> response = new WXResponse<>(false, "-1", "key和value不允许为空");
                storageJSCallback.invoke(response);
            }
            return;
        }
        
        SharedPreUtil.getInstance().saveStorage(key, value);
        if (storageJSCallback != null) {
            WXResponse<Boolean> response = new WXResponse<>(true);
            storageJSCallback.invoke(response);
        }
    }
    
    /**
     * 只根据key读数据
     * @param key
     * @param storageJSCallback
     */
    @JSMethod
    public void getItem(String key, JSCallback storageJSCallback) {
        LogUtil.d(TAG, "getItem, key: " + key);
    
        // With no callback the result has nowhere to go, so the read is skipped entirely.
        if (storageJSCallback == null) {
            return;
        }
        
        if (TextUtils.isEmpty(key)) {
            WXResponse<Boolean> response = new WXResponse<>(false, "-1", "key不允许为空");
            storageJSCallback.invoke(response);
            return;
        }
        
        String value = SharedPreUtil.getInstance().getStringStorage(key);
        // Null and empty reads both fail: a key never saved gives code -1 and 数据不存在, a stored
        // value gives code 0 with the string as data.
        boolean success = !TextUtils.isEmpty(value);
        // Left raw so setData can hold a String.
        WXResponse response = new WXResponse<>(success);
        if (success) {
            response.setCode("0");
            response.setMessage("读取成功");
            response.setData(value);
        } else {
            response.setCode("-1");
            response.setMessage("数据不存在");
        }
        storageJSCallback.invoke(response);

    }
    
    /**
     * 只根据key删除数据
     * @param key
     * @param storageJSCallback
     */
    @JSMethod
    public void removeItem(String key, JSCallback storageJSCallback) {
        LogUtil.d(TAG, "removeItem, key: " + key);
    
        if (TextUtils.isEmpty(key)) {
            if (storageJSCallback != null) {
                WXResponse<Boolean> response = new WXResponse<>(false, "-1", "key不允许为空");
                storageJSCallback.invoke(response);
            }
            return;
        }
        
        // Success is reported whether or not the key existed.
        SharedPreUtil.getInstance().removeStorage(key);
        if (storageJSCallback != null) {
            WXResponse<Boolean> response = new WXResponse<>(true);
            storageJSCallback.invoke(response);
        }

    }
    
}
