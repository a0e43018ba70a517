/*
 * Shows a pop layer whose content is a Weex page named by the "url" entry of the request's JSON
 * params. A value not starting with "http" is a router key: its query string is split off into a
 * urlParams option and the rest is resolved through RouterHelper. Rendering is started on the main
 * thread, posting there if init runs elsewhere. The render listener keeps the created Weex view in
 * mInnerView and only adds it and displays the layer once rendering succeeds. destroyView tears
 * the Weex instance down. getMapForJson is a standalone helper that turns a JSON object string
 * into a map.
 */
package com.milavan.wireless.sdk.poplayer.weex;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.milavan.sdk.router.RouterHelper;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@PLViewInfo(type = "weex")
public class CNPoplayerWeexView extends PopLayerBaseView<View, HuDongPopRequest> {

    /**
     * Created fresh by each init with a weak back-reference to this view; null until init gets
     * past the url check.
     */
    private CNPoplayerWXSDKInstance poplayerWXSDKInstance;
    private View innerView;

    public CNPoplayerWeexView(Context context) {
        super(context);
    }

    @Override
    public void init(final Context context, final HuDongPopRequest request) throws JSONException {
        JSONObject jsonObject = null;
        try {
            String params = request.getConfigItem().params;
            if(!TextUtils.isEmpty(params)) {
                jsonObject = (JSONObject) new JSONTokener(params).nextValue();
            }
            if (jsonObject == null) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        // getString throws JSONException for a missing "url" key, which leaves init through its
        // throws clause since this line is outside the try.
        if (TextUtils.isEmpty(jsonObject.getString("url"))) {
            return;
        }
        poplayerWXSDKInstance = new CNPoplayerWXSDKInstance(getContext());
        // A WeakReference lets this view be garbage collected while the instance still points at
        // it.
        poplayerWXSDKInstance.mPopLayerRef = new WeakReference<>(this);
        poplayerWXSDKInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                try {
                    // A later onViewCreated replaces the stored view, removing the earlier one
                    // from this layout first.
                    if (mInnerView != null) {
                        removeView(mInnerView);
                    }
                    mInnerView = view;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                try {
                    // Nothing is added or displayed before this point, so a render that never
                    // succeeds never shows the layer.
                    addView(mInnerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    showCloseButton(request.getConfigItem().showCloseBtn);
                    displayMe();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {

            }
        });

        // modalThreshold becomes an alpha byte: 0.5 times 255 is 127.5, truncated to 127.
        setPenetrateAlpha((int) (request.getConfigItem().modalThreshold * 255.0));
        this.setPopRequest(request);
        try {
            String url = jsonObject.getString("url");
            com.alibaba.fastjson.JSONObject optionsObj = new com.alibaba.fastjson.JSONObject();
            // Non-http values are router keys; their query string is passed on as urlParams
            if (!isUrl(url)) {
                // Example: "detail?id=3&from=pop" becomes key "detail" with urlParams
                // {"id":"3","from":"pop"}, and "detail" is then looked up by getUrlByKey.
                if (url.contains("?")) {
                    // indexOf finds the first '?', so everything after it belongs to the query.
                    int lastIndex = url.indexOf("?");
                    Uri uri = Uri.parse(url);
                    url = url.substring(0, lastIndex);
                    Set<String> names = uri.getQueryParameterNames();
                    com.alibaba.fastjson.JSONObject urlParams = new com.alibaba.fastjson.JSONObject();
                    for (String name : names) {
                        urlParams.put(name, uri.getQueryParameter(name));
                    }
                    optionsObj.put("urlParams", urlParams);
                }
                // A key with no query string goes straight to the lookup; an empty result makes
                // renderWeexOnMainThread skip rendering.
                url = RouterHelper.getInstance().getUrlByKey(url);
            }
            final String finalUrl = url;
            // View.post queues the render on the main thread when init is called from another
            // thread.
            if(Looper.myLooper() != Looper.getMainLooper()) {
                post( new Runnable() {
                    @Override
                    public void run() {
                        renderWeexOnMainThread(finalUrl, optionsObj);
                    }
                });
            } else {
                renderWeexOnMainThread(finalUrl, optionsObj);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void renderWeexOnMainThread(String url, Map optionObject) {
        // Guards against a call arriving without an instance created by init.
        if(poplayerWXSDKInstance == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // Renders asynchronously under the page name "Float_Weex" with the options map, which
            // may carry urlParams; the listener registered in init reacts to the result.
            poplayerWXSDKInstance.renderByUrl("Float_Weex", url, optionObject, null, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    private boolean isUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http") || url.startsWith("https");
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void destroyView() {
        // Base teardown runs first; failures in the Weex teardown are swallowed.
        super.destroyView();
        try {
            if(poplayerWXSDKInstance != null) {
                poplayerWXSDKInstance.onActivityDestroy();
            }
            mInnerView = null;
        } catch (Throwable e) {
        }
    }

    /**
     * Returns null for empty input, malformed JSON or a non-object; otherwise copies every
     * top-level key. Values stay as org.json gives them, so '{"a":1,"b":{"c":2}}' maps a to 1 and
     * b to a JSONObject.
     */
    public static Map<String, Object> getMapForJson(String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);

            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            Map<String, Object> valueMap = new HashMap();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.get(key);

                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
