/*
 * Supplies GridImageView with an item count, per-item data and views; notifyDataSetChanged makes
 * the attached grid rebuild every child.
 */
package com.milavan.tmsx.app.android.widget.gridimageview;

import android.content.Context;
import android.view.View;

public abstract class AbstractGridAdapter {
    private GridImageView mGridImageView;

    void attchGridImageView(GridImageView gridImageView) {
        mGridImageView = gridImageView;
    }

    public abstract int getItemCount();

    public abstract Object getItemData(int position);

    public abstract View getItemView(Context context, int position, Object data);

    public void notifyDataSetChanged() {
        // Before setAdapter attaches a grid, a change notice does nothing.
        if (mGridImageView == null) {
            return;
        }
        mGridImageView.layoutChildren();
    }
}
