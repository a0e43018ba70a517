package com.milavan.wireless.android.barcodescancamera.view;

import android.graphics.Rect;

import com.milavan.wireless.android.barcodescancamera.preview.LaserType;

/**
 * The frame drawn over the camera preview; its framing rect is where codes are looked for.
 * Implementations are Views.
 */
public interface IViewFinder {

    void setLaserColor(int laserColor);

    void setMaskColor(int maskColor);

    void setBorderColor(int borderColor);

    void setBorderStrokeWidth(int borderStrokeWidth);

    void setBorderLineLength(int borderLineLength);

    void setLaserEnabled(boolean isLaserEnabled);

    void setBorderCornerRounded(boolean isBorderCornersRounded);

    void setBorderAlpha(float alpha);

    void setBorderCornerRadius(int borderCornersRadius);

    void setSquareViewFinder(boolean isSquareViewFinder);

    void setCustomWidth(int width);

    void setCustomHeight(int height);

    void setLeftMargin(int leftMargin);

    void setTopMargin(int topMargin);

    void setLaserType(LaserType laserType);

    /** {left, top, width, height} as fractions of the view; overrides the custom size. */
    void setRoi(float[] roi);

    void setupViewFinder();

    Rect getFramingRect();
}
