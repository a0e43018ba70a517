/*
 * Draws a rounded track with a label, a progress fill and a round thumb, all positioned from
 * mOffset, and moves the thumb either by drag or by a 200 ms animation. A drag starts only on the
 * thumb, and its end decides success, which locks the control through mDone until reset. Outside a
 * drag, moveThumb is the only place that changes mOffset, and it cancels any running animation
 * first, so an animation never competes with a drag or a reset.
 */
package com.milavan.tmsx.app.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-confirm control: the thumb is dragged from the left end to the right end. On release
 * the listener gets true when the thumb reached the end (it then stays there until reset) and
 * false otherwise (the thumb springs back). A disabled view ignores touches.
 */
public class SlideView extends View {

    /**
     * Called once per finished drag, on the thread that delivers touch events, with true only when
     * the thumb was released at the far end.
     */
    public interface SlideListener {
        void onSlide(boolean success);
    }

    /**
     * Content height of the control; the thumb is as wide as it is tall.
     */
    private static final int DEFAULT_HEIGHT_DP = 48;
    private static final int COLOR_TRACK = Color.parseColor("#DCE6F7");
    private static final int COLOR_PROGRESS = Color.parseColor("#8FB3F5");
    private static final int COLOR_THUMB = Color.parseColor("#2D6BE4");
    private static final int COLOR_DISABLED = Color.parseColor("#BBBBBB");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private String mText = "";
    private SlideListener mListener;
    /** Thumb offset from the left end, 0..getMaxOffset(). */
    private float mOffset;
    /**
     * Finger x minus the thumb offset at touch down, so the thumb keeps its grab point while it is
     * dragged.
     */
    private float mDownX;
    /**
     * True only between a down on the thumb and the following up or cancel.
     */
    private boolean mDragging;
    /**
     * Set by a successful slide; while it is true, every touch is refused.
     */
    private boolean mDone;
    /**
     * The current spring-back or reset animation, if any.
     */
    private ValueAnimator mAnimator;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 16 sp in pixels, used for both the label and the thumb glyph.
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    public void setText(String text) {
        // Null becomes an empty string because drawText needs a non-null string.
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Redraws so the track and thumb switch to their disabled colours.
        invalidate();
    }

    public void reset() {
        // Jumps back without animation.
        reset(false);
    }

    /** Moves the thumb back to the start, so the control can be slid again. */
    public void reset(boolean animate) {
        // Clearing mDone lets touches through again, and clearing mDragging ends any drag in
        // progress.
        mDone = false;
        mDragging = false;
        moveThumb(0, animate);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 48 dp plus vertical padding; resolveSize lets an exact or at-most
        // size from the parent win. Width takes whatever space the parent offers.
        int height = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private float getThumbSize() {
        // The square thumb takes the full content height, clamped at 0 for a view smaller than its
        // padding.
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    private float getMaxOffset() {
        // The travel left for the thumb: with a width of 300 px, no padding and a height of 96 px,
        // the thumb is 96 px and the maximum offset is 204.
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - getThumbSize());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on down lets the gesture pass to other views while the control is
        // disabled or finished.
        if (!isEnabled() || mDone) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float thumbLeft = getPaddingLeft() + mOffset;
                // A down outside the thumb is refused, so this view gets none of that gesture's
                // later events and a tap on the track does nothing.
                if (event.getX() < thumbLeft || event.getX() > thumbLeft + getThumbSize()) {
                    return false;
                }
                if (mAnimator != null) {
                    // Catching a thumb that is still springing back stops the animation, so it no
                    // longer writes mOffset.
                    mAnimator.cancel();
                }
                mDragging = true;
                mDownX = event.getX() - mOffset;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // Keeps the offset within 0..getMaxOffset(): with mDownX at 50, a move to x =
                    // 150 gives 100, and anything past the end stays at 204 in the example above.
                    mOffset = Math.max(0, Math.min(getMaxOffset(), event.getX() - mDownX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without an active drag there is nothing to decide, and the listener is not
                // called.
                if (!mDragging) {
                    return true;
                }
                mDragging = false;
                // A cancel always counts as failure; an up succeeds only at the very end, which
                // the clamp in ACTION_MOVE makes exactly reachable.
                boolean success = event.getActionMasked() == MotionEvent.ACTION_UP
                        && mOffset >= getMaxOffset();
                if (success) {
                    mDone = true;
                    // Pins the thumb at the end, where it stays while mDone blocks further
                    // touches.
                    mOffset = getMaxOffset();
                    invalidate();
                } else {
                    moveThumb(0, true);
                }
                if (mListener != null) {
                    // Called after the thumb state has changed, so the listener sees the final
                    // mDone and may call reset() straight away.
                    mListener.onSlide(success);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float target, boolean animate) {
        // Cancelling first leaves at most one animator writing mOffset.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!animate) {
            mOffset = target;
            invalidate();
            return;
        }
        // Animates from the current offset, so a spring-back from halfway takes the same 200 ms as
        // one from the end.
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Stops the animator so it doesn't keep updating a detached view.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float size = getThumbSize();
        float right = getWidth() - getPaddingRight();
        float radius = size / 2;
        boolean enabled = isEnabled();

        mPaint.setColor(enabled ? COLOR_TRACK : Color.parseColor("#EEEEEE"));
        mRect.set(left, top, right, top + size);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        mTextPaint.setColor(enabled ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        // Centres text vertically within the thumb's height: ascent is negative, so subtracting
        // half of descent plus ascent moves the baseline down from the middle.
        float baseline = top + size / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // The label is centred between the right edge of the thumb's start position and the
        // track's end, so the thumb at rest doesn't cover it.
        canvas.drawText(mText, (left + size + right) / 2, baseline, mTextPaint);

        // The progress fill reaches the thumb's right edge and is drawn only once the thumb has
        // left the start.
        if (mOffset > 0) {
            mPaint.setColor(COLOR_PROGRESS);
            mRect.set(left, top, left + mOffset + size, top + size);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }

        // The thumb is drawn last so it sits on top of the fill and the label.
        mPaint.setColor(enabled ? COLOR_THUMB : COLOR_DISABLED);
        mRect.set(left + mOffset, top, left + mOffset + size, top + size);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mTextPaint.setColor(Color.WHITE);
        // The glyph changes once mDone is set; it is centred on the thumb and uses the same
        // baseline as the label.
        canvas.drawText(mDone ? "\u2713" : "\u00BB", mRect.centerX(), baseline, mTextPaint);
    }
}
