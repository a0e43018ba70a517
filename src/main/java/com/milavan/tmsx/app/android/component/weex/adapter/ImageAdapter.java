package com.milavan.tmsx.app.android.component.weex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.milavan.tmsx.app.android.component.weex.utils.BlurTool;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.ui.view.WXImageView;
import com.taobao.weex.utils.WXLogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ImageAdapter implements IWXImgLoaderAdapter {
    public static final String TAG = "ImageAdapter";

    public static final String PREFIX_LOCAL = "path://";

    public static final String PREFIX_DRAWABLE = "res://";

    private ImageStrategyConfig mConfig;
    /**
     * Overwritten by each `setImage` call, so the adapter holds only the most recent call's
     * strategy, and `parseUrl` reads that value.
     */
    private WXImageStrategy strategy = null;
    private WXImageQuality quality = null;

    /**
     * An empty or null URL clears the view's bitmap and returns without starting a load.
     */
    @Override
    public void setImage(String url, ImageView view, WXImageQuality quality,
                         WXImageStrategy strategy) {
        this.strategy = strategy;
        this.quality = quality;
        LogUtil.d(TAG, "setImage, url=" + url);
        if (TextUtils.isEmpty(url)) {
            view.setImageBitmap(null);
            return;
        }

        // Loads only when the layout params give both a positive width and a positive height. For
        // example, width 100 with WRAP_CONTENT height (-2) loads nothing and leaves the view as it
        // was.
        if (view.getLayoutParams().width > 0 && view.getLayoutParams().height > 0) {
            parseUrl(view, url);
        }
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, which halves memory for opaque images;
     * centerCrop fills the view and trims the overflow.
     */
    private void parseUrl(ImageView view, String url){
        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_RGB_565).centerCrop();
        RequestListener<Drawable> listener = imageListener(strategy, view, url);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Glide.with(WXEnvironment.getApplication()).load(url).apply(requestOptions).listener(listener).into(view);

        } else if (url.startsWith(PREFIX_DRAWABLE)) {
            // `replace` strips every occurrence of the prefix. The text after the last dot is then
            // cut off, because Android resource names have no file extension.
            url = url.replace(PREFIX_DRAWABLE, "");
            String resName = url.lastIndexOf(".") >= 0 ? url.substring(0, url.lastIndexOf(".")) : url;
            Glide.with(WXEnvironment.getApplication())
                    .load(getDrawableId(resName))
                    .apply(requestOptions)
                    .listener(listener)
                    .into(view);


        } else if (url.startsWith(PREFIX_LOCAL)) {
            url = url.replace(PREFIX_LOCAL, "");
            File f = toFile(url);
            Glide.with(WXEnvironment.getApplication())
                    .load(f)
                    .apply(requestOptions)
                    .listener(listener)
                    .into(view);

        } else {
            // Any other form, such as a content URI or bare string, is handed to Glide as-is, and
            // Glide picks the loader.
            Glide.with(WXEnvironment.getApplication()).load(url).apply(requestOptions).listener(listener).into(view);
        }
    }

    /**
     * The listener answers the strategy's image listener with success or failure and the original
     * URL; on success it passes the drawable in a `WeakReference`, so the listener does not keep
     * it alive.
     */
    private RequestListener<Drawable> imageListener(final WXImageStrategy strategy, final ImageView view, final String url) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (strategy != null && strategy.getImageListener() != null) {
                    strategy.getImageListener().onImageFinish(url, view, false, null);
                }
                // Returning false lets Glide go on with its normal handling, such as showing an
                // error placeholder or setting the image on the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (strategy != null && strategy.getImageListener() != null) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("drawable", new WeakReference<Drawable>(resource));
                    strategy.getImageListener().onImageFinish(url, view, true, extra);
                }
                return false;
            }
        };
    }

    /**
     * `getIdentifier` returns 0 when no drawable of that name exists in the app package; the catch
     * covers other failures with the same 0.
     */
    public  int getDrawableId(String name){
        Context m = WXEnvironment.getApplication();
        try{
            return m.getResources().getIdentifier(name,"drawable",m.getPackageName());
        }catch (Exception e){
            Log.e(TAG, "drawable  not　found: name:+"+name+"！");
            return 0;
        }
    }

    public File toFile(String url) {
        LogUtil.d(TAG, "toFile ----> " + url);
        return new File(url);
    }

    /**
     * Returns the URL unchanged for a null view, an empty URL or ORIGINAL quality; otherwise it
     * asks `decideUrl` for a size- and quality-adjusted URL.
     */
    public String getImageRealURL(ImageView imageView, String fitUrl,
                                  WXImageQuality quality, WXImageStrategy strategy) {
        if (imageView == null || TextUtils.isEmpty(fitUrl) || quality == WXImageQuality.ORIGINAL) {
            return fitUrl;
        }
        return decideUrl(imageView, fitUrl, strategy.isSharpen, quality);
    }

    /**
     * Also stores the built config in `mConfig` as a side effect; a null config leaves the URL
     * unchanged.
     */
    public String decideUrl(ImageView view, String url, boolean sharpen, WXImageQuality quality) {

        mConfig = getConfig(sharpen, quality);
        if (mConfig == null) {
            return url;
        }

        int specificHeight = 0;
        int specificWidth = 0;

        // Layout-param sizes are preferred, so the decision can happen before layout. Measured
        // sizes are used only when no params are set, and they are 0 before the view is laid out.
        if(view.getLayoutParams() != null){
            specificHeight = view.getLayoutParams().height;
            specificWidth = view.getLayoutParams().width;
        } else {
            specificHeight = view.getHeight();
            specificWidth = view.getWidth();
        }

        return ImageStrategyDecider.decideUrl(url, specificWidth, specificHeight, mConfig);
    }


    /**
     * Maps Weex quality to a URL quality step: null or NORMAL gives q75, LOW gives q50, HIGH gives
     * q90, and ORIGINAL gives non.
     */
    private ImageStrategyConfig getConfig(boolean sharpen, WXImageQuality quality) {
        TaobaoImageUrlStrategy.ImageQuality imageQuality = TaobaoImageUrlStrategy.ImageQuality.q75;
        if (quality == null || quality == WXImageQuality.NORMAL) {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.q75;
        } else if (quality == WXImageQuality.LOW) {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.q50;
        } else if (quality == WXImageQuality.HIGH) {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.q90;
        } else if (quality == WXImageQuality.ORIGINAL) {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.non;
        }

        // The config name depends on the sharpen flag: "weappsharpen" when set, "weapp" otherwise.
        return ImageStrategyConfig.newBuilderWithName(sharpen?"weappsharpen":"weapp",70).setFinalImageQuality(imageQuality).build();
    }

    /**
     * Phenix success handler: it shows the decoded drawable, blurring it first when the strategy
     * asks for it, then reports the final result to the strategy's image listener.
     */
    static class WXSucPhenixListener implements IPhenixListener<SuccPhenixEvent> {
        private ImageView mImageView;
        private WXImageStrategy mImageStrategy;
        private static final String DRAWABLE_KEY = "drawable";
        private String mUrl;

        WXSucPhenixListener(final WXImageStrategy strategy, final ImageView view, String url) {
            mImageStrategy = strategy;
            mImageView = view;
            mUrl = url;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            final Drawable drawable = event.getDrawable();

            if (drawable != null) {
                // Animated drawables go through the Weex image view's two-argument setter and skip
                // blurring.
                if (mImageView instanceof WXImageView && drawable instanceof AnimatedImageDrawable) {
                    ((WXImageView) mImageView).setImageDrawable(drawable, true);
                } else if (mImageStrategy.blurRadius <= 0) {
                    // A blur radius of 0 or below means the drawable is shown as decoded.
                    mImageView.setImageDrawable(drawable);
                } else {
                    // Assumes a non-animated result with blur requested is a `BitmapDrawable`;
                    // blurring needs its bitmap.
                    BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
                    if (bmpDrawable.getBitmap() != null) {
                        // Blurring runs off the caller thread, and the result arrives in the
                        // callback, which wraps the blurred bitmap with the view's resources.
                        BlurTool.asyncBlur(bmpDrawable.getBitmap(), mImageStrategy.blurRadius, new BlurTool.OnBlurCompleteListener() {
                            @Override
                            public void onBlurComplete(Bitmap bitmap) {
                                try {
                                    mImageView.setImageDrawable(new BitmapDrawable
                                            (mImageView.getContext().getResources(), bitmap));
                                } catch (Exception e) {
                                    // If setting the blurred image fails, the unblurred drawable
                                    // is shown, and a second failure is only logged.
                                    try {
                                        WXLogUtils.e(e.getMessage());
                                        mImageView.setImageDrawable(drawable);
                                    } catch (Exception e1) {
                                        WXLogUtils.e(e1.getMessage());
                                    }
                                }
                            }
                        });
                    } else {
                        try {
                            mImageView.setImageDrawable(drawable);
                        } catch (Exception e) {
                            WXLogUtils.e(e.getMessage());
                        }
                    }
                }

                // Intermediate events from progressive decoding update the view but do not notify
                // the listener, so it hears about each load once, on the final image.
                if (!event.isIntermediate() && mImageStrategy.getImageListener() != null) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put(DRAWABLE_KEY, new WeakReference<Drawable>(drawable));
                    mImageStrategy.getImageListener().onImageFinish(mUrl, mImageView, true, extra);
                }
                return false;
            }
            return false;
        }
    }

    /**
     * Phenix failure handler: it changes nothing on the view and only reports failure, with no
     * extra data, to the strategy's image listener when one is set.
     */
    static class WXFailPhenixListener implements IPhenixListener<FailPhenixEvent> {
        private ImageView mImageView;
        private WXImageStrategy mImageStrategy;
        private String mUrl;

        WXFailPhenixListener(final WXImageStrategy strategy, final ImageView view, String url) {
            mImageStrategy = strategy;
            mImageView = view;
            mUrl = url;
        }

        @Override
        public boolean onHappen(FailPhenixEvent event) {
            if (mImageStrategy.getImageListener() != null) {
                mImageStrategy.getImageListener().onImageFinish(mUrl, mImageView, false, null);
            }
            return false;
        }
    }
}
