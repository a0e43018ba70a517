/*
 * Extends the Weex input component with two JS-callable methods that select text in the host edit
 * view. Each constructor fetches the input method service once and keeps it, so the soft keyboard
 * can be hidden after a short delay.
 */
package com.milavan.tmsx.app.android.component.weex.component;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class WXInput extends com.taobao.weex.ui.component.WXInput {

    private static final String TAG = "WXInput";
    private InputMethodManager inputMethodManager;

    public WXInput(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
        // Fetched at construction so the delayed hide below does not have to look the service up
        // when it runs.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public WXInput(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @JSMethod
    public void selectAll() {
        Log.i(TAG, "setSelectAll");
        getHostView().selectAll();
    }

    @JSMethod
    public void setSelection(int start, int stop) {
        Log.i(TAG, "setSelection: " + start + " , " + stop);
        // No range check is done here: start and stop go to the host view unchanged.
        getHostView().setSelection(start, stop);
    }

    private void hideSoftKeyboard() {
        // 延时 16ms 后收起软键盘
        if (getHostView() != null) {
            // The hide is posted 16 ms later on the view's queue, about one frame at 60 Hz. The
            // window token is read when the task runs, not when it is posted.
            getHostView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.hideSoftInputFromWindow(getHostView().getWindowToken(), 0);
                }
            }, 16);
        }
    }
}
