// Stand-in for the Nebula default title bar: a bar with the page title.
package com.alipay.mobile.h5container.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.nebula.view.H5TitleView;

public class H5TitleBar implements H5TitleView {

    protected final Context context;
    /** The bar's root view. */
    protected final View contentView;
    private final TextView mTitle;

    public H5TitleBar(Context context) {
        this.context = context;
        FrameLayout bar = new FrameLayout(context);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17);
        bar.addView(mTitle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        bar.setBackgroundColor(Color.WHITE);
        contentView = bar;
    }

    /** Blue bar with white title text. */
    public void switchToBlueTheme() {
        contentView.setBackgroundColor(0xFF108EE9);
        mTitle.setTextColor(Color.WHITE);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
