// Stand-in for the map SDK's control and gesture switches; kept, drawn by nothing.
package com.amap.api.maps;

public class UiSettings {
    private int mLogoPosition = AMapOptions.LOGO_POSITION_BOTTOM_LEFT;
    private int mLogoBottomMargin;
    private int mZoomPosition;
    private boolean mScrollGesturesEnabled = true;
    private boolean mZoomGesturesEnabled = true;
    private boolean mTiltGesturesEnabled = true;
    private boolean mRotateGesturesEnabled = true;
    private boolean mZoomControlsEnabled = true;
    private boolean mScaleControlsEnabled;
    private boolean mCompassEnabled;
    private boolean mMyLocationButtonEnabled;

    public void setLogoPosition(int position) {
        mLogoPosition = position;
    }

    public void setLogoBottomMargin(int margin) {
        mLogoBottomMargin = margin;
    }

    public void setZoomPosition(int position) {
        mZoomPosition = position;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        mScaleControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }
}
