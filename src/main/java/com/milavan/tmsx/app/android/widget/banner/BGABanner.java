/*
 * Wraps a ViewPager whose pages ItemAdapter creates from mModels: each page is an ImageView that
 * the Adapter fills and that passes taps to the Delegate. Auto-play is one self-rescheduling
 * Runnable posted on this view. startAutoPlay always removes it before posting, so
 * setAutoPlayAble, setData, attach and touch-up can all call it without stacking timers. Set the
 * Adapter before setData, because pages are filled when the pager builds them; the Delegate is
 * read only at tap time.
 */
package com.milavan.tmsx.app.android.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner on a ViewPager: one ImageView per model, filled by the Adapter; a tap goes to the
 * Delegate. With auto-play on and more than one item it moves to the next item every few
 * seconds (wrapping round), paused while the user touches it.
 */
public class BGABanner extends FrameLayout {

    /**
     * fillBannerItem is called each time the pager builds a page, with that page's model and
     * position.
     */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    /**
     * 3 seconds between automatic moves.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mViewPager;
    /**
     * Filled by copying in setData, so later changes to the caller's list don't reach the pager.
     */
    private final List<Object> mModels = new ArrayList<>();
    private Adapter mAdapter;
    private Delegate mDelegate;
    /**
     * Off until setAutoPlayAble(true); with fewer than two items, auto-play never runs.
     */
    private boolean mAutoPlayAble;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mModels.size();
            // Stops rescheduling once fewer than two items remain. With 3 items, the page after
            // index 2 is (2 + 1) % 3 = 0.
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        startAutoPlay();
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Shows one item per model; the tips are not shown by this banner. */
    public void setData(List<?> models, List<String> tips) {
        mModels.clear();
        if (models != null) {
            // A null list clears the banner.
            mModels.addAll(models);
        }
        // A new adapter each time makes the pager rebuild every page from the new models.
        mViewPager.setAdapter(new ItemAdapter());
        startAutoPlay();
    }

    private void startAutoPlay() {
        removeCallbacks(mAutoPlayTask);
        // Doesn't post while detached; onAttachedToWindow starts the timer later.
        if (mAutoPlayAble && mModels.size() > 1 && isAttachedToWindow()) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down cancels the pending move so the page doesn't change under the user; up
            // or cancel restarts the timer with a full interval.
            removeCallbacks(mAutoPlayTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        // The pager still receives every event, so manual swiping keeps working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending task so it never runs for a detached view.
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private class ItemAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh ImageView is made each time and destroyItem removes it, so page views are
            // never reused.
            final ImageView itemView = new ImageView(container.getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final Object model = mModels.get(position);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        // model and position are captured when the page is created, so a tap
                        // reports the data the page was built with.
                        mDelegate.onBannerItemClick(BGABanner.this, itemView, model, position);
                    }
                }
            });
            if (mAdapter != null) {
                mAdapter.fillBannerItem(BGABanner.this, itemView, model, position);
            }
            container.addView(itemView);
            // The view itself serves as the page key, which isViewFromObject checks by identity.
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
