/*
 * Lays adapter-supplied views out as a grid of square cells, up to four per row, separated by a
 * fixed gap. setAdapter and the adapter's notifyDataSetChanged both call layoutChildren, which
 * recomputes the row and column counts, replaces every child with fresh adapter views wired to the
 * click listener, and requests layout. onMeasure then derives the cell size from the width and
 * sets the height to fit all rows, and onLayout places each child by its index in row-major order.
 */
package com.milavan.tmsx.app.android.widget.gridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.tmsx.app.android.utils.DisplayUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.security.InvalidParameterException;

public class GridImageView extends ViewGroup {
    private final String TAG = "GridImageView";

    /**
     * Cell size is always based on four columns, so a single short row keeps the same cell size.
     */
    private final int MAX_COLUMN = 4;

    private int mRowCount = 0;
    private int mColumnCount = 0;
    private int mGridSize = 0;
    /**
     * Pixel gap used both between columns and between rows, taken from DisplayUtil.dip2px for
     * 16.0f.
     */
    private int mGap;

    private AbstractGridAdapter mAdapter;

    private GridItemClickListener mItemClickListener;

    public void setGridItemClickListener(GridItemClickListener listener) {
        mItemClickListener = listener;
    }

    public GridImageView(Context context) {
        this(context, null);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = DisplayUtil.dip2px(context, 16.0f);
        reset();
        LogUtil.i(TAG, "GridImageView, mGap = " + mGap);
    }

    public void setAdapter(AbstractGridAdapter habseGridAdapter) {
        if (habseGridAdapter != null) {
            habseGridAdapter.attchGridImageView(this);
        }
        mAdapter = habseGridAdapter;
        layoutChildren();
    }

    private void reset() {
        mRowCount = 0;
        mColumnCount = 0;
        mGridSize = 0;
    }

    void layoutChildren() {
        LogUtil.i(TAG, "layoutChildren");
        if (mAdapter == null) {
            reset();
            removeAllViews();
        } else {
            int count = mAdapter.getItemCount();
            if (count < 0) {
                throw new InvalidParameterException("数量不能为负数");
            }
            // Example: 5 items give ceil(5/4) = 2 rows and 4 columns; 3 items give 1 row of 3; 0
            // items give 0 and 0, so onMeasure and onLayout skip the grid math.
            mRowCount = (int) Math.ceil(count * 1.0f / MAX_COLUMN);
            mColumnCount = (mRowCount > 1) ? MAX_COLUMN : count;

            LogUtil.i(TAG, "layoutChildren, itemCount = " + count + ", rowCount = " + mRowCount + ", columnCount = " + mColumnCount);

            // Every child is replaced, never reused.
            removeAllViews();

            for (int i = 0; i < count; i++) {
                final Object data = mAdapter.getItemData(i);
                final View child = mAdapter.getItemView(getContext(), i, data);

                ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
                addView(child, lp);
                final int position = i;
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so it may be set before or after the
                        // adapter.
                        if (mItemClickListener != null) {
                            mItemClickListener.onGridItemClick(getContext(), child, position, data);
                        }
                    }
                });
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Example: width 1000, no padding and gap 40 give gridSize (1000 - 120) / 4 = 220; with 2
        // rows the height is 440 + 40 = 480. With no items the spec's height is kept.
        if (mColumnCount != 0 && mRowCount != 0) {
            int imageWidth = width - getPaddingLeft() - getPaddingRight();
            mGridSize = (imageWidth - 3 * mGap) / MAX_COLUMN;
            height = mGridSize * mRowCount + (mRowCount - 1) * mGap + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(width, height);
        LogUtil.i(TAG, "onMeasure, gridSize: " + mGridSize + ", width: " + width + ", height: " + height);

        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.i(TAG, "onLayout, changed: " + changed);
        LogUtil.i(TAG, "onLayout, left: " + l + ", top: " + t + ", right: " + r + ", bottom: " + b);

        if (mColumnCount == 0 || mRowCount == 0) return;
        if (mAdapter == null) return;

        int count = mAdapter.getItemCount();
        // Child i is assumed to exist for each item, which holds when the adapter's count changes
        // only together with notifyDataSetChanged.
        if (count <= 0 || mRowCount <= 0 || mColumnCount <= 0) return;

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int row = i / mColumnCount;
            int column = i % mColumnCount;
            int left = getPaddingLeft() + column * (mGap + mGridSize);
            int top = getPaddingTop() + row * (mGap + mGridSize);
            int right = left + mGridSize;
            int bottom = top + mGridSize;
            view.layout(left, top, right, bottom);

            LogUtil.i(TAG, "onLayout, position = " + i + ", left = " + left + ", top = " + top + ", right = " + right + ", bottom = " + bottom);
        }
    }
}
