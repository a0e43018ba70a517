// Stand-in for the mobile framework's base activity, whose onResume, onDestroy and dispatchKeyEvent run the registered aspect advices.
package com.alipay.mobile.framework.app.ui;

import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.KeyEvent;

import com.alipay.mobile.aspect.FrameworkPointCutManager;

public class BaseFragmentActivity extends FragmentActivity {

    private static final String ON_RESUME = "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()";
    private static final String ON_DESTROY = "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onDestroy()";
    private static final String DISPATCH_KEY =
            "boolean com.alipay.mobile.framework.app.ui.BaseFragmentActivity.dispatchKeyEvent(KeyEvent)";

    @Override
    protected void onResume() {
        FrameworkPointCutManager pointCuts = FrameworkPointCutManager.getInstance();
        pointCuts.onExecutionBefore(ON_RESUME, this, new Object[0]);
        super.onResume();
        pointCuts.onExecutionAfter(ON_RESUME, this, new Object[0]);
    }

    @Override
    protected void onDestroy() {
        FrameworkPointCutManager pointCuts = FrameworkPointCutManager.getInstance();
        pointCuts.onExecutionBefore(ON_DESTROY, this, new Object[0]);
        super.onDestroy();
        pointCuts.onExecutionAfter(ON_DESTROY, this, new Object[0]);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        FrameworkPointCutManager pointCuts = FrameworkPointCutManager.getInstance();
        Object[] args = new Object[]{event};
        pointCuts.onExecutionBefore(DISPATCH_KEY, this, args);
        Pair<Boolean, Object> around = pointCuts.onExecutionAround(DISPATCH_KEY, this, args);
        boolean result = around != null ? Boolean.TRUE.equals(around.second) : super.dispatchKeyEvent(event);
        pointCuts.onExecutionAfter(DISPATCH_KEY, this, args);
        return result;
    }
}
