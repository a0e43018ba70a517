/*
 * Immutable value pairing a drawable resource id with display text; both are fixed at construction
 * and only read back afterwards, with no validation of either.
 */
package com.milavan.tmsx.app.android.widget.popupmenu;

import android.support.annotation.DrawableRes;

/**
 * One row of a PopupMenu: an icon (drawable resource) and a text.
 */
public class PopupMenuItem {

    @DrawableRes
    private final int icon;
    private final CharSequence text;

    public PopupMenuItem(@DrawableRes int icon, CharSequence text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public CharSequence getText() {
        return text;
    }
}
