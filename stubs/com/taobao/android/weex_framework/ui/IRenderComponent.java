// Stand-in for the Weex 2 framework SDK contract of the Unicorn render component that draws a page.
package com.taobao.android.weex_framework.ui;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

public interface IRenderComponent {

    interface OverscrollListener {
        void onOverscroll(float deltaX, float deltaY);
    }

    void onAttach(Context context);

    void onActivityCreated();

    View onCreateView();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDetach();

    void onPreRendering(int width, int height);

    void onScreenRendering();

    void offScreenRendering();

    void setOnOverscrollListener(OverscrollListener listener);

    void setEventConsumptionMode(boolean enabled, GestureConsumptionTouchListener listener);

    long getUnicornEngineId();

    HashMap<String, String> getFirstScreenInfo(int instanceId);

    String getScreenshotPixelCheckInfo();

    boolean checkPlatformViewWhiteScreen(int viewId);
}
