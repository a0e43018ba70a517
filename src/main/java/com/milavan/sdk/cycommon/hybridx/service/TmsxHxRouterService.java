/*
 * Routes hybrid open and close requests to the app's RouterManager. Page, Weex and app opens all
 * go through openNative. When there are parameters, openNative appends them to the target: for the
 * two container hosts windvane and nebula, into the decoded inner url parameter, placed before any
 * '#' fragment; otherwise, straight onto appId. Mini-app operations are refused, and closeSelf
 * finishes the given Activity.
 */
package com.milavan.sdk.cycommon.hybridx.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.hybridx.ecology.api.router.IRouterService;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class TmsxHxRouterService implements IRouterService {
    private static final String TAG = TmsxHxRouterService.class.getSimpleName();

    private Context mContext;

    @Override
    public void init(Context context) {
    }

    /**
     * Mini apps are not supported; callers always get false.
     */
    @Override
    public boolean openMini(String appId, String pageName, JSONObject param) {
        return false;
    }

    /**
     * Weex URLs need no special handling and are routed like any native key or URL.
     */
    @Override
    public boolean openWeex(String url, JSONObject param) {
        return this.openNative(url, param);
    }

    @Override
    public boolean openPage(String url, JSONObject param) {
        return this.openNative(url, param);
    }

    @Override
    public boolean openWeb(String url, JSONObject param, String share) {
        JsonUtil jsonUtil = new JsonUtil(param);
        // Only the exact type "browser" leaves the app through ACTION_VIEW; any other or missing
        // type opens inside the app through RouterManager.
        if (StringUtil.equalString(jsonUtil.getParamString("type", null), "browser")) {
            //用手机浏览器打开
            AppUtil.startApp(url, Intent.ACTION_VIEW);
        } else {
            RouterManager.getInstance().openUrl(TmsxApplication.getInstance(), url);
        }

        // Returns true on both branches without checking whether anything opened.
        return true;
    }

    @Override
    public boolean openNative(String appId, JSONObject param) {
        // bizCode defaults to empty and is read from param without removing it, so it is also
        // appended to the URL below.
        String bizCode = "";
        if(param != null && param.containsKey("bizCode")) {
            bizCode = param.getString("bizCode");
        }

        // With a null or empty param, appId is routed unchanged.
        String keyOrUrl = appId;
        LogUtil.i(TAG, "openNative url = " + appId);
        if (param != null && param.entrySet() != null && param.entrySet().size() > 0) {

            Uri uri = Uri.parse(appId);
            String host = uri.getHost();
            String scheme = uri.getScheme();

            // Only these two hosts carry a target page in their url query parameter, so only they
            // need the parameters injected into that inner URL instead of the outer one.
            if (TextUtils.equals("windvane", host) || TextUtils.equals("nebula", host)) {
                // getQueryParameter returns the decoded value, so the indexes below refer to the
                // decoded text.
                String decodeUrl = uri.getQueryParameter("url");
                if (TextUtils.isEmpty(decodeUrl)) {
                    //没有二跳
                    keyOrUrl = addParamRouteKey(appId, param);
                } else {
                    //有二跳
                    // When the inner url has a fragment, params are put before the '#' so the
                    // fragment route stays last.
                    if (decodeUrl.contains("#")) {
                        // This branch covers a '?' before the first '#'. A '?' that appears only
                        // after the '#' falls to the else branch, so the new query is placed
                        // before the fragment.
                        int index = decodeUrl.indexOf("#");
                        if (decodeUrl.contains("?") && decodeUrl.indexOf("?") < index) {
                            int index1 = decodeUrl.indexOf("?");

                            LogUtil.i(TAG, "有？ index = " + index1);
                            // Example: decodeUrl "/p?a=1#/home" with param {b:"x y"}. resultStr is
                            // "?a=1", the loop makes it "?a=1&b=x+y", and the URL is rebuilt as
                            // "/p?a=1&b=x+y#/home".
                            String resultStr = decodeUrl.substring(index1, index);
                            StringBuilder queryStringBuilder = new StringBuilder(resultStr);

                            for (Map.Entry<String, Object> entry : param.entrySet()) {
                                Object value = encodeValue(entry.getValue());
                                queryStringBuilder.append("&");
                                queryStringBuilder.append(entry.getKey());
                                queryStringBuilder.append("=");
                                queryStringBuilder.append(value);
                            }

                            LogUtil.i(TAG, "有？ queryStringBuilder = " + queryStringBuilder.toString());
                            // 下标取自解码后的地址，拼接也用解码后的地址
                            StringBuilder newDecodeUrlBuilder = new StringBuilder(decodeUrl);
                            // Joins the part before '?', the extended query and everything from
                            // '#' on, so the fragment route stays last.
                            String newDecodeUrl = newDecodeUrlBuilder.substring(0, index1)+ queryStringBuilder.toString()+ newDecodeUrlBuilder.substring(index, decodeUrl.length());

                            LogUtil.i(TAG, "new decode Url = " + newDecodeUrl);
                            try {
                                // The whole inner URL is re-encoded so its own '?', '&' and '#' do
                                // not split the outer URL's query.
                                newDecodeUrl = URLEncoder.encode(newDecodeUrl, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                LogUtil.i(TAG, "UnsupportedEncodingException = "+ e.getMessage());
                            }
                            // The rebuilt key keeps only the outer scheme, host and url parameter;
                            // any other part of appId is dropped.
                            keyOrUrl = scheme + "://" + host + "?url=" +newDecodeUrl;
                        } else {
                            //包含 # 但是没有？情况
                            String [] newList = decodeUrl.split("#", 2);

                            // The query starts with '?' and each pair ends with '&'. Since param
                            // is non-empty here, the final character is always a '&', and it is
                            // trimmed below.
                            StringBuilder queryStringBuilder = new StringBuilder("?");
                            for (Map.Entry<String, Object> entry : param.entrySet()) {
                                Object value = encodeValue(entry.getValue());
                                queryStringBuilder.append(entry.getKey());
                                queryStringBuilder.append("=");
                                queryStringBuilder.append(value);
                                queryStringBuilder.append("&");
                            }

                            LogUtil.i(TAG, "无？ newList[0] = " + newList[0]);
                            LogUtil.i(TAG, "无？ newList[1] = " + newList[1]);

                            LogUtil.i(TAG, "无？ queryStringBuilder = " + queryStringBuilder.toString());

                            int length = queryStringBuilder.length();
                            // Example: "/p#/home" with {b:"1"} splits into "/p" and "/home", and
                            // becomes "/p?b=1#/home". split with a limit of 2 keeps any later '#'
                            // inside the fragment.
                            String newDecodeUrl = newList[0]+queryStringBuilder.substring(0,length-1)+"#"+newList[1];
                            LogUtil.i(TAG, "new decode Url = " + newDecodeUrl);
                            try {
                                newDecodeUrl = URLEncoder.encode(newDecodeUrl, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                LogUtil.i(TAG, "UnsupportedEncodingException = "+ e.getMessage());
                            }
                            keyOrUrl = scheme + "://" + host + "?url=" + newDecodeUrl;
                        }
                    } else {
                        //没有 #
                        String resultStr = addParamsToUrlWithoutFragment(decodeUrl, param);
                        // As in the fragment branches, the finished inner URL is encoded once as a
                        // whole before being placed after "?url=".
                        try {
                            resultStr = URLEncoder.encode(resultStr, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            LogUtil.i(TAG, "UnsupportedEncodingException = " + e.getMessage());
                        }
                        keyOrUrl = scheme + "://" + host + "?url=" +resultStr;
                    }

                }
            } else {
                // Any other target, including ones without a host, gets the parameters appended
                // directly.
                keyOrUrl = addParamRouteKey(appId, param);
            }

        }

        LogUtil.i(TAG, "openNative keyOrUrl = " + keyOrUrl);

        // bizCode is passed separately so the router can use it alongside the URL.
        Intent intent = RouterManager.getInstance().openUrl(TmsxApplication.getInstance(), keyOrUrl, bizCode);
        if(intent!=null) {
            // The Intent is started from the application context rather than an Activity, which
            // Android only allows with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TmsxApplication.getInstance().startActivity(intent);
        }

        // Returns true even when the router returned no Intent and nothing was started.
        return true;
    }


    /**
     * Appends every param entry to appId as key=value, starting with '?' or '&' depending on
     * whether appId already has a query. String values are URL-encoded, and other values are
     * appended through toString unencoded. Example: "page?x=1" with {y:"a b"} gives
     * "page?x=1&y=a+b".
     */
    private String addParamRouteKey(String appId, JSONObject param) {
        LogUtil.i(TAG, "addParamRouteKey = "+appId);
        StringBuilder queryStringBuilder = new StringBuilder(appId);

        if (!appId.contains("?")) {
            queryStringBuilder.append("?");
        } else {
            queryStringBuilder.append("&");
        }

        for (Map.Entry<String, Object> entry : param.entrySet()) {
            Object value = entry.getValue();
            if(value instanceof String) {
                try {
                    value = URLEncoder.encode((String)value, "UTF-8");
                    LogUtil.i(TAG, "value = "+ value);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, "UnsupportedEncodingException = "+ e.getMessage());
                }
            }
            queryStringBuilder.append(entry.getKey());
            queryStringBuilder.append("=");
            queryStringBuilder.append(value);
            queryStringBuilder.append("&");
        }


        int length = queryStringBuilder.length();


        // Removes the trailing '&' left by the loop; this relies on param being non-empty, which
        // openNative guarantees.
        return queryStringBuilder.substring(0,length-1);
    }

    //无#情况加参
    private String addParamsToUrlWithoutFragment(String url, JSONObject param) {
        LogUtil.i(TAG, "addParamsToUrlWithoutFragment = "+url);

        // Same joining rule as addParamRouteKey, but values go through encodeValue. It is only
        // used on the decoded inner URL before that URL is encoded as a whole.
        StringBuilder queryStringBuilder = new StringBuilder(url);
        if (!url.contains("?")) {
            queryStringBuilder.append("?");
        } else {
            queryStringBuilder.append("&");
        }

        for (Map.Entry<String, Object> entry : param.entrySet()) {
            Object value = encodeValue(entry.getValue());
            queryStringBuilder.append(entry.getKey());
            queryStringBuilder.append("=");
            queryStringBuilder.append(value);
            queryStringBuilder.append("&");
        }


        int length = queryStringBuilder.length();


        return queryStringBuilder.substring(0, length - 1);
    }



    /**
     * Encodes String values as UTF-8 form data (a space becomes '+'). Non-strings, and strings
     * whose encoding throws, are returned unchanged.
     */
    private Object encodeValue(Object value) {
        if (value instanceof String) {
            try {
                return URLEncoder.encode((String) value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Apps are opened through the same key or URL routing as native pages.
     */
    @Override
    public boolean openApp(String appId, JSONObject param) {
        return this.openNative(appId, param);
    }

    @Override
    public boolean closeSelf(Activity activity) {
        // Returns true only when a non-null Activity was finished without an exception.
        try {
            if (activity != null) {
                activity.finish();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // 优先使用本地路由表映射关系
    private String updatePageByLocalPageMappings(String apiName, String curRouteName) {

        try {
            if (!StringUtil.isTrimEmptyOrNull(apiName)) {
                String cacheKey = "hybridx_page_mapping_" + apiName;

                JSONObject storageMap = HxCacheSdk.getInstance().getCache(cacheKey, "all");

                if (storageMap != null) {
                    JSONArray pageMappings = storageMap.getJSONArray("pageMappings");

                    if (pageMappings != null) {

                        for (int i = 0; i < pageMappings.size(); i++) {
                            JSONObject item = (JSONObject) pageMappings.get(i);
                            if (item == null) {
                                continue;
                            }

                            String page = item.getString("page");
                            JSONArray mappings = item.getJSONArray("mappings");

                            if (mappings == null) {
                                continue;
                            }

                            for (int j = 0; j < mappings.size(); j++) {
                                String mapping = (String) mappings.get(j);

                                if (StringUtil.equalString(curRouteName, mapping)) {
                                    //命中
                                    return page;
                                }
                            }
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return curRouteName;
    }

    @Override
    public boolean closeMiniApp(String appId) {
        return false;
    }
}
