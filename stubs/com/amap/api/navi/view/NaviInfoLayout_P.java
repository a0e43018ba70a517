// Stand-in for the navigation UI's guidance panel.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.navi.model.InnerNaviInfo;

/**
 * A RelativeLayout whose first child (a RelativeLayout) holds a guidance line and a GPS line; it shows
 * the guidance it is given.
 */
public class NaviInfoLayout_P extends RelativeLayout {
    private final TextView mInfoText;
    private final TextView mGpsText;
    private InnerNaviInfo mNaviInfo;

    public NaviInfoLayout_P(Context context) {
        super(context);
        RelativeLayout panel = new RelativeLayout(context);
        panel.setBackgroundColor(Color.parseColor("#2B2F36"));
        LinearLayout lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        mInfoText = new TextView(context);
        mInfoText.setTextColor(Color.WHITE);
        mInfoText.setText("无导航信息");
        mGpsText = new TextView(context);
        mGpsText.setTextColor(Color.parseColor("#FFC107"));
        mGpsText.setText("GPS信号弱");
        mGpsText.setVisibility(GONE);
        lines.addView(mInfoText);
        lines.addView(mGpsText);
        panel.addView(lines);
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void updateNaviInfo(InnerNaviInfo naviInfo) {
        mNaviInfo = naviInfo;
    }

    public void setGPSViewVisible(boolean visible) {
        mGpsText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void expandNaviInfo(boolean expand) {
        mInfoText.setMaxLines(expand ? Integer.MAX_VALUE : 1);
    }
}
