package com.milavan.wireless.android.barcodescancamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import com.milavan.wireless.android.barcodescancamera.preview.LaserType;

/**
 * Draws the mask outside the framing rect, its corner borders and the laser line.
 */
public class ViewFinderView extends View implements IViewFinder {

    private static final int[] TWINKLE_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    private static final long ANIMATION_DELAY = 80L;
    private static final float DEFAULT_SQUARE_RATIO = 0.625f;

    private Rect mFramingRect;
    private final Paint mLaserPaint = new Paint();
    private final Paint mFinderMaskPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private int mBorderLineLength = 60;
    private boolean mIsLaserEnabled = true;
    private boolean mSquareViewFinder;
    private int mCustomWidth;
    private int mCustomHeight;
    private int mLeftMargin = -1;
    private int mTopMargin = -1;
    private float[] mRoi;
    private LaserType mLaserType = LaserType.TYPE_TWINKLE;
    private int mScannerAlpha;
    private int mLaserOffset;

    public ViewFinderView(Context context) {
        super(context);
        mLaserPaint.setColor(Color.GREEN);
        mLaserPaint.setStyle(Paint.Style.FILL);
        mFinderMaskPaint.setColor(0x60000000);
        mBorderPaint.setColor(Color.GREEN);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(4);
        mBorderPaint.setAntiAlias(true);
    }

    @Override
    public void setLaserColor(int laserColor) {
        mLaserPaint.setColor(laserColor);
    }

    @Override
    public void setMaskColor(int maskColor) {
        mFinderMaskPaint.setColor(maskColor);
    }

    @Override
    public void setBorderColor(int borderColor) {
        mBorderPaint.setColor(borderColor);
    }

    @Override
    public void setBorderStrokeWidth(int borderStrokeWidth) {
        mBorderPaint.setStrokeWidth(borderStrokeWidth);
    }

    @Override
    public void setBorderLineLength(int borderLineLength) {
        mBorderLineLength = borderLineLength;
    }

    @Override
    public void setLaserEnabled(boolean isLaserEnabled) {
        mIsLaserEnabled = isLaserEnabled;
    }

    @Override
    public void setBorderCornerRounded(boolean isBorderCornersRounded) {
        mBorderPaint.setStrokeJoin(isBorderCornersRounded ? Paint.Join.ROUND : Paint.Join.BEVEL);
    }

    @Override
    public void setBorderAlpha(float alpha) {
        mBorderPaint.setAlpha((int) (255 * alpha));
    }

    @Override
    public void setBorderCornerRadius(int borderCornersRadius) {
        mBorderPaint.setPathEffect(new CornerPathEffect(borderCornersRadius));
    }

    @Override
    public void setSquareViewFinder(boolean isSquareViewFinder) {
        mSquareViewFinder = isSquareViewFinder;
    }

    @Override
    public void setCustomWidth(int width) {
        mCustomWidth = width;
    }

    @Override
    public void setCustomHeight(int height) {
        mCustomHeight = height;
    }

    @Override
    public void setLeftMargin(int leftMargin) {
        mLeftMargin = leftMargin;
    }

    @Override
    public void setTopMargin(int topMargin) {
        mTopMargin = topMargin;
    }

    @Override
    public void setLaserType(LaserType laserType) {
        mLaserType = laserType == null ? LaserType.TYPE_TWINKLE : laserType;
    }

    @Override
    public void setRoi(float[] roi) {
        mRoi = roi;
    }

    @Override
    public void setupViewFinder() {
        updateFramingRect();
        invalidate();
    }

    @Override
    public Rect getFramingRect() {
        return mFramingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateFramingRect();
    }

    private synchronized void updateFramingRect() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        if (mRoi != null && mRoi.length == 4) {
            int left = (int) (viewWidth * mRoi[0]);
            int top = (int) (viewHeight * mRoi[1]);
            mFramingRect = new Rect(left, top, left + (int) (viewWidth * mRoi[2]), top + (int) (viewHeight * mRoi[3]));
            return;
        }
        int width = mCustomWidth > 0 ? mCustomWidth : (int) (Math.min(viewWidth, viewHeight) * DEFAULT_SQUARE_RATIO);
        int height = mCustomHeight > 0 ? mCustomHeight : mSquareViewFinder ? width : width * 3 / 4;
        width = Math.min(width, viewWidth);
        height = Math.min(height, viewHeight);
        int left = mLeftMargin >= 0 ? mLeftMargin : (viewWidth - width) / 2;
        int top = mTopMargin >= 0 ? mTopMargin : (viewHeight - height) / 2;
        mFramingRect = new Rect(left, top, left + width, top + height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = mFramingRect;
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.drawRect(0, 0, width, frame.top, mFinderMaskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mFinderMaskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mFinderMaskPaint);
        canvas.drawRect(0, frame.bottom, width, height, mFinderMaskPaint);

        Path path = new Path();
        int len = mBorderLineLength;
        path.moveTo(frame.left, frame.top + len);
        path.lineTo(frame.left, frame.top);
        path.lineTo(frame.left + len, frame.top);
        path.moveTo(frame.right, frame.top + len);
        path.lineTo(frame.right, frame.top);
        path.lineTo(frame.right - len, frame.top);
        path.moveTo(frame.right, frame.bottom - len);
        path.lineTo(frame.right, frame.bottom);
        path.lineTo(frame.right - len, frame.bottom);
        path.moveTo(frame.left, frame.bottom - len);
        path.lineTo(frame.left, frame.bottom);
        path.lineTo(frame.left + len, frame.bottom);
        canvas.drawPath(path, mBorderPaint);

        if (mIsLaserEnabled) {
            if (mLaserType == LaserType.TYPE_SCAN) {
                int y = frame.top + mLaserOffset;
                canvas.drawRect(frame.left + 2, y - 1, frame.right - 1, y + 2, mLaserPaint);
                mLaserOffset = (mLaserOffset + 8) % Math.max(1, frame.height());
            } else {
                mLaserPaint.setAlpha(TWINKLE_ALPHA[mScannerAlpha]);
                mScannerAlpha = (mScannerAlpha + 1) % TWINKLE_ALPHA.length;
                int middle = frame.height() / 2 + frame.top;
                canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, mLaserPaint);
            }
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
