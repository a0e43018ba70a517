// Stand-in for the Weex 1 SDK <input> component; its host view is an EditText.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXInput extends WXComponent<EditText> {

    public WXInput(WXSDKInstance instance, WXVContainer parent, String type, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, isLazy, basicComponentData);
    }

    public WXInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected EditText initComponentHostView(Context context) {
        // This is a plain EditText; the Weex SDK builds its own WXEditText subclass here.
        return new EditText(context);
    }
}
