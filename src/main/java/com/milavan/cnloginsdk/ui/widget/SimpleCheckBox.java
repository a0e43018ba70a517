/*
 * A plain CheckBox subclass with only the code and XML-inflation constructors, so it behaves
 * exactly like a standard CheckBox.
 */
package com.milavan.cnloginsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Check box of the agreement on the login pages.
 */
public class SimpleCheckBox extends CheckBox {

    public SimpleCheckBox(Context context) {
        super(context);
    }

    public SimpleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
