/*
 * Shows a list of icon-and-title items in a PopupWindow placed just below an anchor view, and
 * reports taps to a listener. Callers set the item list and listener, then call show. Each show
 * inflates a fresh RecyclerView, but the window object is reused until close drops it. The inner
 * adapter reads the outer item list and listener directly, so later changes to either are seen on
 * the next bind or click. isShow and close both treat a null window as not shown.
 */
package com.milavan.tmsx.app.android.widget.popupmenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.utils.DisplayUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

public class PopupMenu {

    private static final String TAG = "PopupMenu";

    private Context mContext;
    private PopupWindow mPopupWindow;
    private List<PopupMenuItem> mItems;
    private PopupMenuListener mListener;

    public PopupMenu(Context context) {
        this.mContext = context;
    }

    public void setItems(List<PopupMenuItem> items) {
        LogUtil.d(TAG, "setItems");
        mItems = items;
    }

    public void setListener(PopupMenuListener listener) {
        LogUtil.d(TAG, "setListener");
        mListener = listener;
    }

    public void show(View anchor) {
        LogUtil.d(TAG, "show");

        // A new content view and adapter are built on every show, so an item list set since the
        // last show is picked up.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_menu, null);
        RecyclerView rv = contentView.findViewById(R.id.popup_menu_rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(new PopupMenuAdapter());

        // The window survives repeated show calls; close sets it to null, so the next show builds
        // a new one.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupMenuAnimation);

        // The anchor's window coordinates give the vertical offset: an anchor at y=120 that is 48
        // px tall puts the popup's top at 168, just under it, while the x offset keeps it 6 dp in
        // from the end edge.
        int[] outLocation = new int[2];
        anchor.getLocationInWindow(outLocation);
        LogUtil.d(TAG, "show, anchor location: " + Arrays.toString(outLocation));
        LogUtil.d(TAG, "show, anchor height: " + anchor.getHeight());
        mPopupWindow.showAtLocation(anchor.getRootView(),
                Gravity.TOP | Gravity.END,
                DisplayUtil.dip2px(mContext, 6.0F),
                outLocation[1] + anchor.getHeight()
        );
    }

    public boolean isShow() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void close() {
        LogUtil.d(TAG, "close");
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private static class PopupMenuViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public View divider;

        PopupMenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.popup_menu_item_icon);
            title = itemView.findViewById(R.id.popup_menu_item_title);
            divider = itemView.findViewById(R.id.popup_menu_item_divider);
        }

    }

    /**
     * Reads mItems and mListener from the enclosing menu and serves as the one click listener for
     * every row, finding the row by the position stored in its tag.
     */
    private class PopupMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.popup_menu_list_item, viewGroup, false);
            return new PopupMenuViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            PopupMenuViewHolder holder = (PopupMenuViewHolder) viewHolder;
            holder.icon.setImageResource(mItems.get(i).getIcon());
            holder.title.setText(mItems.get(i).getText());
            // Only the last row hides its divider; with three items, position 2 gets INVISIBLE,
            // which still keeps its space in the layout.
            boolean isLast = i == (getItemCount() - 1);
            holder.divider.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);

            // The position is boxed into the tag here and unboxed in onClick; it is reset on each
            // bind, so recycled rows report their current position.
            holder.itemView.setTag(i);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so calling show before setItems gives an empty
            // popup.
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            PopupMenuItem item = mItems.get(position);
            // Without a listener the tap is ignored; onClick never dismisses the popup either way.
            if (mListener != null) {
                mListener.onPopupMenuClick(position, item);
            }
        }
    }

}
