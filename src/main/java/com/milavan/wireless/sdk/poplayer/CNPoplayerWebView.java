/*
 * Hosts a pop-layer web page inside a PopLayerBaseView. init parses the config item's JSON params,
 * builds a transparent WVUCWebView, injects a version marker and the WVPopLayer bridge, adds the
 * web view as a full-size child, and leaves the layer invisible. The page URL is kept in mUrl and
 * is loaded only once onViewAdded runs. Activity resume and pause are passed on to the web view,
 * and events the layer receives are fired into the page. destroyView tears the web view down on
 * the main thread, after which mWebViewAddEnable stops any later web view from being added.
 */
package com.milavan.wireless.sdk.poplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.factory.view.base.debug.DebugUtil;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.PopLayerSharedPrererence;
import com.milavan.wireless.sdk.poplayer.webview.CNWebChromeClient;
import com.milavan.wireless.sdk.poplayer.webview.CNWebViewClient;

import org.json.JSONObject;
import org.json.JSONTokener;

@PLViewInfo(
        type = "webview",
        isDefaultType = true
)
public class CNPoplayerWebView extends PopLayerBaseView<IWVWebView, HuDongPopRequest> {

    /**
     * Page address taken from the "url" key of the params. It is empty when the key is missing,
     * which makes loadUrl skip loading.
     */
    private String mUrl;
    // WebView添加开关
    private boolean mWebViewAddEnable = true;

    public CNPoplayerWebView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context, final HuDongPopRequest popRequest) {
        BaseConfigItem configItem = popRequest.getConfigItem();
        JSONObject paramsJsonObject = null;
        try {
            // Params must parse to a JSON object. A JSON array fails the cast and malformed text
            // fails the tokener; both are logged, and empty params leave the object null. In each
            // of these cases init returns without building a web view.
            if (!TextUtils.isEmpty(configItem.params)) {
                paramsJsonObject = (JSONObject) new JSONTokener(configItem.params).nextValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PopLayerLog.dealException("CNPoplayer init.error.paramsJson parse", e);
        }
        if (paramsJsonObject == null) {
            PopLayerLog.Logi("CNPoplayer init.error.paramsJson null");
            return;
        }
        PopLayerLog.Logi("CNPoplayer init.configItem = " + configItem.toString());

        // 只要是构建WebView，默认不显示，待加载完毕后再显示
        setVisibility(INVISIBLE);

        mUrl = paramsJsonObject.optString("url");
        // Defaults to false, which puts the web view on a software layer in
        // setHardwareAccleration.
        boolean hardwareAcceleration = paramsJsonObject.optBoolean("enableHardwareAcceleration", false);

        // setWebView must run before setHardwareAccleration, because the latter reads getWebView
        // and returns early while no web view has been set.
        IWVWebView iwvWebView = buildWebView(context);
        setWebView(iwvWebView);
        setHardwareAccleration(hardwareAcceleration);
        // The 0..1 threshold is scaled to an alpha in 0..255 and truncated. For example, 0.5 gives
        // 127.5, which is stored as 127.
        setPenetrateAlpha((int) (configItem.modalThreshold * 255.0));
        showCloseButton(configItem.showCloseBtn);
        setPopRequest(popRequest);
    }

    @Override
    public void onActivityResumed() {
        try {
            super.onActivityResumed();
            // Only the two concrete web view classes are resumed, and any other IWVWebView
            // implementation is left as is. Failures are logged rather than thrown to the caller.
            if (getWebView() instanceof WVWebView) {
                WVWebView wvWebView = (WVWebView) getWebView();
                wvWebView.onResume();
            } else if (getWebView() instanceof WVUCWebView) {
                WVUCWebView wvucWebView = (WVUCWebView) getWebView();
                wvucWebView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PopLayerLog.dealException("CNPoplayer onActivityResumed.error", e);
        }
    }

    @Override
    public void onActivityPaused() {
        try {
            super.onActivityPaused();
            if (getWebView() instanceof WVWebView) {
                WVWebView wvWebView = (WVWebView) getWebView();
                wvWebView.onPause();
            } else if (getWebView() instanceof WVUCWebView) {
                WVUCWebView wvucWebView = (WVUCWebView) getWebView();
                wvucWebView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PopLayerLog.dealException("CNPoplayer onActivityPaused.error", e);
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Compares thread ids to decide whether teardown can run now or must be posted to this
        // view's message queue, since view and web view calls belong on the UI thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            removeMeOnMainThread();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    removeMeOnMainThread();
                }
            });
        }
    }

    @Override
    public void onViewAdded(Context context) {
        super.onViewAdded(context);
        // Loading waits until the view has been added, so init on its own never starts the page.
        loadUrl(mUrl);
    }

    @Override
    public void onReceiveEvent(String eventName, String eventObj) {
        super.onReceiveEvent(eventName, eventObj);
        if (getWebView() != null) {
            // Passes the layer event name and payload on to the page's JavaScript through the web
            // view.
            getWebView().fireEvent(eventName, eventObj);
        }
    }

    /**
     * Builds the debug text for this layer: the UUID (tappable to show the full config item), pop
     * count, current URL, trigger event and modal threshold. Any throwable adds a single Error
     * line in place of whatever was not yet added.
     */
    public SpannableStringBuilder getInfo() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        try {
            final BaseConfigItem configItem = getPopRequest().getConfigItem();
            DebugUtil.addInfo(spannableStringBuilder, "UUID", configItem.uuid, null, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AlertDialog dialog = new AlertDialog.Builder(getContext().getApplicationContext(), AlertDialog.THEME_HOLO_LIGHT).setMessage(configItem.toString())
                            .setTitle(String.format("Configuration Item for %s", configItem.uuid))
                            .create();
                    // The system-alert window type lets a dialog built on the application context,
                    // which has no activity window, be shown.
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.show();
                }
            });
            DebugUtil.addInfo(spannableStringBuilder, "PopTimes", (PopLayerSharedPrererence.getPopCountsFor(configItem.uuid, -1) + ""), null, null);
            if (getWebView() != null) {
                DebugUtil.addInfo(spannableStringBuilder, "URL", getWebView().getUrl(), null, null);
            }
            DebugUtil.addInfo(spannableStringBuilder, "Event", getPopRequest().getEvent().toString(), null, null);
            // Shows the alpha both as a fraction and as the raw value. For example, 127 becomes
            // "0.50/127".
            DebugUtil.addInfo(spannableStringBuilder, "ModalThreshold", String.format("%.2f", (getPenetrateAlpha() / 255f)) + "/" + getPenetrateAlpha(), null, null);
        } catch (Throwable throwable) {
            DebugUtil.addInfo(spannableStringBuilder, "Error", "getInfo Error." + "Message:" + throwable.getMessage(), null, null);
        }
        return spannableStringBuilder;
    }


    /**
     * 返回webview
     */
    public IWVWebView getWebView() {
        return mInnerView;
    }

    /**
     * Builds the default web view with the CN clients and a transparent background, so content
     * under the layer shows through empty page areas.
     */
    private IWVWebView buildWebView(Context context) {
        //默认使用UCWebView
        WVUCWebView webview = new WVUCWebView(context);
        webview.setWebViewClient(new CNWebViewClient(context));
        webview.setWebChromeClient(new CNWebChromeClient(context));
        webview.setBackgroundColor(Color.TRANSPARENT);
        return webview;
    }

    /**
     * 注入pop的jsApi
     */
    private void setWebView(IWVWebView iwvWebView) {
        // Setting the same web view again does nothing.
        if (iwvWebView == mInnerView) return;


        //设置userAgent
        String userAgent = String.format("\"PopLayer/%s\"", PopLayer.getReference().getVersion());
        // Defines window._ua_popLayer as a JS string literal. The format wraps the version in
        // double quotes, so the page sees the string PopLayer/ followed by the version.
        iwvWebView.loadUrl(String.format("javascript:(function () {Object.defineProperty(window,'_ua_popLayer',{value:%s});}());", userAgent));

        // A previous web view is replaced: its close button is hidden and it is detached before
        // the new one takes its place.
        if (mInnerView != null) {
            showCloseButton(false);
            removeView((View) mInnerView);
        }
        mInnerView = iwvWebView;

        // Exposes the bridge to the page under the name WVPopLayer. The plugin holds this view
        // only weakly.
        iwvWebView.addJsObject("WVPopLayer", new PopLayerWVPlugin(this));

        try {
            if (mWebViewAddEnable) {
                addView((View) iwvWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                PopLayerLog.Loge("CNPoplayer setWebView.error can not add");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            PopLayerLog.dealException("CNPoplayer setWebView.error", t);
        }
        PopLayerLog.Logi("CNPoplayer setWebView.success");
    }

    /**
     * Only ever turns acceleration off. Passing false moves the web view to a software layer;
     * passing true leaves the current layer type untouched.
     */
    public void setHardwareAccleration(boolean hardwareAcceleration) {
        View contentWrapperView = (View) getWebView();
        if (contentWrapperView == null) {
            return;
        }
        // 关闭硬件加速时改用软件渲染
        if (!hardwareAcceleration) {
            contentWrapperView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void loadUrl(final String url) {
        if (getWebView() == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            getWebView().loadUrl(url);
            PopLayerLog.Logi("CNPoplayer loadUrl.url = %s", url);
        } catch (Exception e) {
            e.printStackTrace();
            PopLayerLog.dealException("CNPoplayer loadUrl.error", e);
        }
    }

    /**
     * Teardown runs in this order: blank the page, disable JavaScript, detach it from this layout,
     * destroy the web view, then drop the reference. This stops the page before the view is freed.
     * The pop request is cleared even when no web view exists.
     */
    private void removeMeOnMainThread() {
        try {
            // Destroy webview.
            if (mInnerView != null) {
                mInnerView.loadUrl("about:blank");
                if (mInnerView instanceof WVWebView) {
                    ((WVWebView) mInnerView).getSettings().setJavaScriptEnabled(false);
                } else if (mInnerView instanceof WVUCWebView) {
                    ((WVUCWebView) mInnerView).getSettings().setJavaScriptEnabled(false);
                }
                if (((View) mInnerView).getParent() != null) {
                    removeView((View) mInnerView);
                }
                if (mInnerView instanceof WVWebView) {
                    ((WVWebView) mInnerView).destroy();
                } else if (mInnerView instanceof WVUCWebView) {
                    ((WVUCWebView) mInnerView).destroy();
                }

                destroy();
                mInnerView = null;
            }
            mPopRequest = null;
            PopLayerLog.Logi("CNPoplayer removeMeOnMainThread.success");
        } catch (Throwable t) {
            PopLayerLog.dealException("CNPoplayer removeMeOnMainThread.error", t);
        } finally {
            // Runs even when teardown throws, so no later setWebView call can add a web view to
            // this layout.
            mWebViewAddEnable = false;
        }
    }
}
