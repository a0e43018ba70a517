/*
 * Both constructors differ only in the theme. Each drops the title in the constructor, before any
 * subclass can set content, because Android rejects requestWindowFeature once content has been
 * added.
 */
package com.milavan.wireless.hybridx.cpt.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the Hx dialogs: a plain Dialog without a title.
 */
public class HxBaseDialog extends Dialog {

    public HxBaseDialog(Context context) {
        super(context);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    }

    public HxBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    }
}
