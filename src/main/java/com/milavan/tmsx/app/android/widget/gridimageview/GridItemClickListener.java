/*
 * Callback from GridImageView with the tapped child, its index and its adapter data.
 */
package com.milavan.tmsx.app.android.widget.gridimageview;

import android.content.Context;
import android.view.View;

public interface GridItemClickListener {
    void onGridItemClick(Context context, View view, int position, Object object);
}
