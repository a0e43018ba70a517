package com.milavan.tmsx.app.android.widget.popupmenu;

/**
 * Called on each row tap; the popup stays open.
 */
public interface PopupMenuListener {

    /**
     * PopupMenu item 的点击回调
     * @param position PopupMenu中 item 对象在 List 中的位置
     * @param item PopupMenu item 对象
     */
    void onPopupMenuClick(int position, PopupMenuItem item);

}
