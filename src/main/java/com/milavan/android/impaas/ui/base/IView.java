/*
 * Minimal view contract: presenters can ask the view for a Context.
 */
package com.milavan.android.impaas.ui.base;

import android.content.Context;

public interface IView {
    Context getBaseContext();
}
