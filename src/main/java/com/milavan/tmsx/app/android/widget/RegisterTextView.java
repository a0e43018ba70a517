/*
 * Compound view that inflates a registration text layout into itself. Tapping its text view starts
 * registration through the AccountWrapper singleton.
 */
package com.milavan.tmsx.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.component.account.AccountWrapper;

public class RegisterTextView extends LinearLayout {

    private TextView textView;

    public RegisterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.account_register_textview, this, true);
        // The id comes from com.milavan.sdk.base.R, so the inflated layout must contain that view
        // for setOnClickListener to have a target.
        textView = (TextView) findViewById(com.milavan.sdk.base.R.id.textView);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click passes no arguments; what registration does is decided entirely inside
                // AccountWrapper.
                AccountWrapper.getInstance().register();
            }
        });
    }
}
