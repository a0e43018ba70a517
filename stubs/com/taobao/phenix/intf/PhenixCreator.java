// Stand-in for the image loader's request: fetch() loads the URL as a bitmap through Glide and reports to the listeners.
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class PhenixCreator {
    private final Phenix mPhenix;
    private final String mUrl;
    private IPhenixListener<SuccPhenixEvent> mSuccListener;
    private IPhenixListener<FailPhenixEvent> mFailListener;

    PhenixCreator(Phenix phenix, String url) {
        mPhenix = phenix;
        mUrl = url;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        mSuccListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        mFailListener = listener;
        return this;
    }

    public void fetch() {
        final Context context = mPhenix.context();
        if (context == null || mUrl == null || mUrl.isEmpty()) {
            fail();
            return;
        }
        // Glide starts requests on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).asBitmap().load(mUrl).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (mSuccListener != null) {
                            ReleasableBitmapDrawable drawable = new ReleasableBitmapDrawable(context.getResources(), bitmap);
                            mSuccListener.onHappen(new SuccPhenixEvent(mUrl, drawable, false));
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        fail();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
        });
    }

    private void fail() {
        if (mFailListener != null) {
            mFailListener.onHappen(new FailPhenixEvent(mUrl));
        }
    }
}
