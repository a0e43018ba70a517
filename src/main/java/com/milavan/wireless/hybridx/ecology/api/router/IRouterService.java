/*
 * Navigation contract that a router provider implements; each call returns the provider's boolean.
 * HxRouterSdk forwards only openWeex, openNative, openApp and closeSelf.
 */
package com.milavan.wireless.hybridx.ecology.api.router;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

public interface IRouterService extends IProvider {

    boolean openMini(String appId, String pageName, JSONObject param);

    boolean openWeex(String url, JSONObject param);

    boolean openPage(String url, JSONObject param);

    boolean openWeb(String url, JSONObject param, String share);

    boolean openNative(String url, JSONObject param);

    boolean openApp(String url, JSONObject param);

    boolean closeSelf(Activity activity);

    boolean closeMiniApp(String appId);
}
