/*
 * Shows a pop layer that steps through a list of images taken from the request's JSON params, one
 * tap per image. init parses the params and inflates the layout. It picks the full-screen or
 * centered set of views, wires the close and image listeners, then shows the first image and
 * displays the layer. Each image tap bumps currentShowIndex and calls showImage. showImage loads
 * that URL with Glide or, once the list is used up, closes the layer, activates the operation
 * config, launches clickUrl through the router and records a click hit. Closing through the close
 * view also activates the config, but records a close hit instead.
 */
package com.milavan.wireless.sdk.poplayer.imagelistview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.bumptech.glide.Glide;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.config.center.biz.operation_activity.OperationConfigHelper;
import com.milavan.sdk.multi.operate.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@PLViewInfo(type = "imagelist")
public class CNPoplayerImageListView extends PopLayerBaseView<View, HuDongPopRequest> {
    private View mCloseView;
    private List<String> mImageUrls;
    /**
     * Position in mImageUrls of the image being shown; starts at 0 and only grows, by one per
     * image tap.
     */
    private int currentShowIndex = 0;
    private ImageView mImageView;
    private String clickUrl = null;
    private String clickAction = null;

    public CNPoplayerImageListView(Context context) {
        super(context);
    }

    @Override
    public void init(final Context context, final HuDongPopRequest request) throws JSONException {
        JSONObject jsonObject = null;
        // Null or empty params, a JSON value that is not an object (the cast fails) or a parse
        // error all end init here without adding any view.
        try {
            String params = request.getConfigItem().params;
            if(!TextUtils.isEmpty(params)) {
                jsonObject = (JSONObject) new JSONTokener(params).nextValue();
            }
            if (jsonObject == null) {
                return;
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("PopLayerView init fail.", e);
            return;
        }
        // getString throws JSONException when the key is absent; this line is outside the try, so
        // that case leaves init through its throws clause.
        if (TextUtils.isEmpty(jsonObject.getString("imageUrlList"))) {
            return;
        }
        // The value must be a JSON array of strings, for example ["a.png","b.png"]; an empty array
        // stops init before anything is inflated.
        mImageUrls = JSON.parseArray(jsonObject.getString("imageUrlList"), String.class);
        if (mImageUrls == null || mImageUrls.isEmpty()) {
            return;
        }
        // Drops the view from an earlier init so repeated calls don't stack layouts.
        if (mInnerView != null) {
            removeView(mInnerView);
        }
        mInnerView = inflate(context, R.layout.pop_image_list_layout, null);
        boolean isFullScreen = jsonObject.optBoolean("isFullScreen", false);
        clickUrl = jsonObject.optString("clickUrl", null);
        clickAction = jsonObject.optString("action", null);
        // The layout holds both variants: close_tv and image_iv for full screen, and
        // center_close_tv and center_image_iv inside center_layout otherwise.
        mCloseView = mInnerView.findViewById(isFullScreen ? R.id.close_tv : R.id.center_close_tv);
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                OperationConfigHelper.activeOperationConfig(context, getPopRequest().getConfigItem().uuid);
                try {
                    Map<String, String> arg = new HashMap<String, String>();
                    arg.put("id", getPopRequest().getConfigItem().uuid);
                    CNStatisticHelper.customHit("PopImageListView", "close_pop_image", arg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mImageView = (ImageView) mInnerView.findViewById(isFullScreen ? R.id.image_iv : R.id.center_image_iv);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two URLs the index goes 0, 1, 2 over two taps; at 2 showImage finds no
                // image and ends the sequence.
                currentShowIndex += 1;
                showImage(context);
            }
        });
        // Swallow clicks on the pop layer itself
        mInnerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // center_layout is hidden in full-screen mode so only the full-screen views show.
        mInnerView.findViewById(R.id.center_layout).setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        addView(mInnerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Must be set before showImage, displayMe and the show hit below, which read the request.
        this.setPopRequest(request);
        showImage(context);
        // The base close button stays hidden; mCloseView, shown or hidden by showCloseBtn, takes
        // its place.
        showCloseButton(false);
        // Scales modalThreshold to an alpha byte: 0.5 gives 127.5, which the cast truncates to
        // 127.
        setPenetrateAlpha((int) (request.getConfigItem().modalThreshold * 255.0));
        mCloseView.setVisibility(request.getConfigItem().showCloseBtn ? View.VISIBLE : View.GONE);
        displayMe();

        // Statistic failures are caught and printed, leaving the already displayed layer in place.
        try {
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("id", getPopRequest().getConfigItem().uuid);
            CNStatisticHelper.customHit("PopImageListView", "show_pop_image", arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewAdded(Context context) {
        super.onViewAdded(context);
    }

    /**
     * Loads mImageUrls[currentShowIndex] into mImageView, or ends the sequence when the list is
     * null, the index is past the end or that entry is empty. An empty entry ends it early: with
     * ["a","","b"] the first tap closes the layer and "b" is never shown.
     */
    public void showImage(Context c) {

        // Past the last image: close the pop layer and open the click target
        if (mImageUrls == null
                || mImageUrls.size() <= currentShowIndex
                || TextUtils.isEmpty(mImageUrls.get(currentShowIndex))) {
            close();
            // Runs before the router launch, so the config is activated even if the launch throws.
            OperationConfigHelper.activeOperationConfig(c, getPopRequest().getConfigItem().uuid);

            try {
                // With no clickUrl the layer just closes, yet the click hit is still recorded.
                if (!TextUtils.isEmpty(clickUrl)) {
                    CommonRouter.getInstance().launch(clickUrl);
                }

                Map<String, String> arg = new HashMap<String, String>();
                arg.put("id", getPopRequest().getConfigItem().uuid);
                CNStatisticHelper.customHit("PopImageListView", "click_pop_image", arg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Glide.with(c).load(Uri.parse(mImageUrls.get(currentShowIndex))).into(mImageView);
    }
}
