/*
 * SwitchButton that ignores touches: onTouchEvent returns false without calling the base handler,
 * so the user cannot toggle it and the view does not consume the event. Only changes made through
 * code affect it.
 */
package com.milavan.tmsx.app.android.module.trace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.suke.widget.SwitchButton;

public class DisableSwitchButton extends SwitchButton {

    public DisableSwitchButton(Context context) {
        super(context);
    }

    public DisableSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
