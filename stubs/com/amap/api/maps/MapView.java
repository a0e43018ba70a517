// Stand-in for the map SDK's map view.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout that draws no map; it owns the AMap, says when the map is loaded (after the
 * first layout) and hands taps to it.
 */
public class MapView extends FrameLayout {
    private final AMap mMap;
    private boolean mLoaded;
    private boolean mDestroyed;
    private float mDownX;
    private float mDownY;

    public MapView(Context context) {
        this(context, null, 0, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, null);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, null);
    }

    public MapView(Context context, AMapOptions options) {
        this(context, null, 0, options);
    }

    private MapView(Context context, AttributeSet attrs, int defStyleAttr, AMapOptions options) {
        super(context, attrs, defStyleAttr);
        MapsInitializer.initialize(context);
        mMap = new AMap(this, options);
    }

    public AMap getMap() {
        return mMap;
    }

    /**
     * Empty here, as are onResume, onPause and onSaveInstanceState below, whereas in the map SDK
     * these lifecycle calls set up, resume, pause and save the map's rendering state.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        mDestroyed = true;
        mMap.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mLoaded && !mDestroyed && right > left && bottom > top) {
            mLoaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (!mDestroyed) {
                        mMap.onMapLoaded();
                    }
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
                return mMap.onTap(event.getX(), event.getY());
            }
        }
        return super.onTouchEvent(event);
    }
}
