/*
 * Gives the hybrid page a string key-value store under the domain "storage", backed by
 * SharedPreUtil. setItem, getItem and removeItem each read their fields from the JSON params and
 * reject empty input. Each failure case answers with its own negative code: "-1" for setItem, "-2"
 * and "-3" for getItem, and "-4" for removeItem.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.CApplication;
import com.milavan.tmsx.app.android.utils.SharedPreUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

@HeDomain(name = "storage")
public class HxStorageCustomApi extends CustomApi {
    private static final String TAG = "HxStorageCustomApi";

    @HeMethod
    public void setItem(IHybridContext context) {
        // Without a context no answer can be sent, so a toast is shown and the method returns. The
        // same guard opens getItem and removeItem.
        if (context == null) {
            Toast.makeText(CApplication.getInstance(), "HxStorageCustomApi setItem IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject params = JSONObject.parseObject(context.getParams());
        String key = params.getString("key");
        String value = params.getString("value");

        LogUtil.d(TAG, "setItem, key: " + key + ", value: " + value);

        // Both key and value must be non-empty, so an empty string can never be stored through
        // this API.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            _failure(context, "-1", "key和value不允许为空");
        } else {
            SharedPreUtil.getInstance().saveStorage(key, value);
            _success(context, new JSONObject());
        }
    }

    @HeMethod
    public void getItem(IHybridContext context) {
        if (context == null) {
            Toast.makeText(CApplication.getInstance(), "HxStorageCustomApi getItem IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject params = JSONObject.parseObject(context.getParams());

        String key = params.getString("key");
        LogUtil.d(TAG, "getItem, key: " + key);
        if (TextUtils.isEmpty(key)) {
            _failure(context, "-2", "key和value不允许为空");
        } else {
            String data = SharedPreUtil.getInstance().getStringStorage(key);
            // An empty stored string is treated like a missing key and fails with "-3". Since
            // setItem refuses empty values, an empty read for a key written through setItem means
            // the key is absent.
            if (!TextUtils.isEmpty(data)) {
                JSONObject result = new JSONObject();
                // A found value comes back as {"data": value}.
                result.put("data", data);
                _success(context, result);
            } else {
                _failure(context, "-3", "数据不存在");
            }
        }
    }

    @HeMethod
    public void removeItem(IHybridContext context) {
        if (context == null) {
            Toast.makeText(CApplication.getInstance(), "HxStorageCustomApi removeItem IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject params = JSONObject.parseObject(context.getParams());
        String key = params.getString("key");
        LogUtil.d(TAG, "removeItem, key: " + key);
        if (TextUtils.isEmpty(key)) {
            _failure(context, "-4", "key不允许为空");
        } else {
            // No lookup is done first, so success here does not say whether the key existed.
            SharedPreUtil.getInstance().removeStorage(key);
            _success(context, new JSONObject());
        }
    }
}
