// Stand-in for the navigation UI's route page.
package com.amap.api.navi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * An empty page holding the app's custom views; with no route engine the navigator reports to the
 * app's callback that it could not start.
 */
public class AmapRouteActivity extends Activity {
    private boolean isResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
        RelativeLayout page = new RelativeLayout(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        if (callback != null) {
            addCustom(column, callback.getCustomNaviView());
            addCustom(column, callback.getCustomMiddleView());
        }
        page.addView(column, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View bottom = callback == null ? null : callback.getCustomNaviBottomView();
        if (bottom != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            page.addView(bottom, lp);
        }
        setContentView(page);
        if (callback != null) {
            page.post(new Runnable() {
                @Override
                public void run() {
                    callback.onInitNaviFailure();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    private static void addCustom(LinearLayout column, View view) {
        if (view != null && view.getParent() == null) {
            column.addView(view);
        }
    }
}
