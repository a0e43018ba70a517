/*
 * A horizontal LinearLayout built in code from two TextViews: the message takes all spare width
 * and the action text sits at its natural width on the right. Neither TextView has a click handler
 * of its own, so a click on either one falls through to the bar. Text is set afterwards through
 * the two setters.
 */
package com.milavan.tmsx.app.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One-line notice bar: a message on the left and an action text on the right. A click anywhere
 * on the bar goes to the listener set with setOnClickListener.
 */
public class TipBar extends LinearLayout {

    private final TextView mMessage;
    private final TextView mButton;

    public TipBar(Context context) {
        this(context, null);
    }

    public TipBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#FFF3E0"));
        // 12 dp in pixels, truncated; used in full at the sides and halved above and below.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.parseColor("#E65100"));
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Width 0 with weight 1 lets the message fill whatever the button leaves, so a long
        // message can't push the button off the bar.
        addView(mMessage, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mButton = new TextView(context);
        mButton.setTextColor(Color.parseColor("#1565C0"));
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Padding on the left only, keeping a gap between the button and the message.
        mButton.setPadding(padding, 0, 0, 0);
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setButtonText(String text) {
        mButton.setText(text);
    }
}
