// Stand-in for the pop-layer SDK's layer view.
package com.alibaba.poplayer.factory.view.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.PopLayerSharedPrererence;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A full-screen FrameLayout over the page, a mask whose darkness is the penetrate alpha, the layer's
 * own content, and an optional close button.
 */
public abstract class PopLayerBaseView<V, R> extends FrameLayout {
    protected V mInnerView;
    protected R mPopRequest;
    private int mPenetrateAlpha;
    private TextView mCloseButton;
    private boolean mUseCacheMark;

    public PopLayerBaseView(Context context) {
        super(context);
        setClickable(true);
    }

    public abstract void init(Context context, R request) throws JSONException;

    public void onActivityResumed() {
    }

    public void onActivityPaused() {
    }

    /** Called when the layer is taken down. */
    public void destroyView() {
    }

    /** Called once the layer is on the page. */
    public void onViewAdded(Context context) {
    }

    public void onReceiveEvent(String eventName, String params) {
    }

    public void setPenetrateAlpha(int alpha) {
        mPenetrateAlpha = Math.max(0, Math.min(255, alpha));
        setBackgroundColor(Color.argb(mPenetrateAlpha, 0, 0, 0));
    }

    public int getPenetrateAlpha() {
        return mPenetrateAlpha;
    }

    public void showCloseButton(boolean show) {
        if (show && mCloseButton == null) {
            mCloseButton = new TextView(getContext());
            mCloseButton.setText("关闭");
            mCloseButton.setTextColor(Color.WHITE);
            mCloseButton.setBackgroundColor(Color.argb(160, 0, 0, 0));
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            mCloseButton.setPadding(pad, pad / 2, pad, pad / 2);
            mCloseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            addView(mCloseButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        if (mCloseButton != null) {
            mCloseButton.setVisibility(show ? VISIBLE : GONE);
            mCloseButton.bringToFront();
        }
    }

    public void setPopRequest(R request) {
        mPopRequest = request;
    }

    public R getPopRequest() {
        return mPopRequest;
    }

    public void displayMe() {
        setVisibility(VISIBLE);
    }

    /** Takes the layer off the page. */
    public void close() {
        PopLayer popLayer = PopLayer.getReference();
        if (popLayer != null) {
            popLayer.removeLayer(this);
        } else {
            destroyView();
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }

    /** Releases the layer's content. */
    public void destroy() {
        removeAllViews();
        mCloseButton = null;
    }

    public void navToUrl(String url) {
        PopLayer popLayer = PopLayer.getReference();
        if (popLayer != null && popLayer.getFaceAdapter() != null) {
            popLayer.getFaceAdapter().navToUrl(getContext(), url);
        }
    }

    public void increaseReadTimes(String uuid) {
        PopLayerSharedPrererence.increasePopCountsFor(uuid);
    }

    /** Sends an operation to the other layers on screen whose config group (indexId or uuid) is groupId. */
    public void fireEventToTracks(String groupId, String operationName, String params) {
        PopLayer popLayer = PopLayer.getReference();
        if (popLayer != null) {
            popLayer.fireEventToLayers(this, groupId, operationName, params);
        }
    }

    /** A layer over a native page has no master web page to receive the event. */
    public void fireEventToMasterIfExist(String operationName, String params) {
        PopLayerLog.Logi("fireEventToMasterIfExist: no master page for %s", operationName);
    }

    /** Operations on tracked page views; this host tracks no page views. */
    public void selectAndOperate(JSONObject operation) {
        PopLayerLog.Logi("selectAndOperate: no tracked views for %s", operation);
    }

    public void setUseCacheMark(boolean useCacheMark) {
        mUseCacheMark = useCacheMark;
    }
}
