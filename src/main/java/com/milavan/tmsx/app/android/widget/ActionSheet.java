/*
 * Shows a dialog anchored to the bottom of the screen that lists text options in a RecyclerView,
 * with an optional cancel row. A Builder collects settings into a Params object, and build()
 * passes it to the private constructor. The constructor inflates the layout, configures the dialog
 * window and then wires up the list. The adapter reads the item list and listener copied into the
 * outer instance. Each tap reports its position together with the sheet itself, so the listener
 * can dismiss it.
 */
package com.milavan.tmsx.app.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.List;

public class ActionSheet {

    private static final String TAG = "ActionSheet";

    public interface ActionSheetListener {
        void onItemClick(ActionSheet actionSheet, int position);
    }

    private List<String> mItems;

    private ActionSheetListener mListener;

    private Dialog mDialog;

    /**
     * Each setter returns this. Options left unset keep the Params defaults: no items, no
     * listener, cancelable, with a cancel row.
     */
    public static class Builder {
        private Params mParams;

        public Builder(Context context) {
            mParams = new Params();
            mParams.mContext = context;
        }

        /**
         * Items and listener are set together. A null list leaves the sheet with zero rows,
         * because getItemCount treats null as empty.
         */
        public Builder setItems(List<String> items, ActionSheetListener listener) {
            mParams.mItems = items;
            mParams.mListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mParams.mCancelable = cancelable;
            return this;
        }

        public Builder setHasCancelItem(boolean hasCancelItem) {
            mParams.mHasCancelItem = hasCancelItem;
            return this;
        }

        public ActionSheet build() {
            return new ActionSheet(mParams);
        }
    }

    private static class Params {
        private Context mContext = null;
        private List<String> mItems = null;
        private ActionSheetListener mListener = null;
        private boolean mCancelable = true;
        private boolean mHasCancelItem = true;
    }

    /**
     * Both steps use the same inflated view. initDialog installs it as the dialog content, and
     * initView then finds the list and cancel row inside it.
     */
    private ActionSheet(Params params) {
        View view = LayoutInflater.from(params.mContext).inflate(R.layout.action_sheet, null);
        initDialog(params, view);
        initView(params, view);
    }

    private void initDialog(Params params, View view) {
        LogUtil.i(TAG, "initDialog");
        mDialog = new Dialog(params.mContext, R.style.ActionSheetDialog);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(view, vlp);
        // One flag controls both the back key and taps outside the sheet. A non-cancelable sheet
        // therefore closes only through dismiss() or the cancel row.
        mDialog.setCancelable(params.mCancelable);
        mDialog.setCanceledOnTouchOutside(params.mCancelable);
    }

    private void initView(Params params, View view) {
        LogUtil.i(TAG, "initView");
        mItems = params.mItems;
        mListener = params.mListener;
        ActionSheetAdapter adapter = new ActionSheetAdapter();
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.action_sheet_list);
        // Vertical scrolling is turned off in the layout manager, so the list itself never scrolls
        // in response to drags.
        rv.setLayoutManager(new LinearLayoutManager(view.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv.setAdapter(adapter);

        TextView cancel = (TextView) view.findViewById(R.id.action_sheet_cancel);
        // The cancel row only dismisses the dialog; ActionSheetListener is not notified.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        cancel.setVisibility(params.mHasCancelItem ? View.VISIBLE : View.GONE);

    }

    public void show() {
        LogUtil.i(TAG, "show");
        mDialog.show();
    }

    public void dismiss() {
        LogUtil.i(TAG, "dismiss");
        mDialog.dismiss();
    }

    /**
     * The adapter is a non-static inner class so it can read mItems and mListener from the
     * enclosing sheet.
     */
    class ActionSheetAdapter extends RecyclerView.Adapter<ActionSheetAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.action_sheet_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.mTextView.setText(mItems.get(position));
            // The background is chosen by row position so the rows form one grouped block. A
            // single item uses the single shape; three items get top, middle and bottom. The
            // divider is hidden on the last row, including a lone row.
            boolean isFirst = position == 0;
            boolean isLast = getItemCount() - 1 == position;
            if (isFirst && isLast) {
                holder.itemView.setBackgroundResource(R.drawable.action_sheet_selector_single);
                holder.showDivider(false);
            } else if (isFirst) {
                holder.itemView.setBackgroundResource(R.drawable.action_sheet_selector_top);
                holder.showDivider(true);
            } else if (isLast) {
                holder.itemView.setBackgroundResource(R.drawable.action_sheet_selector_bottom);
                holder.showDivider(false);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.action_sheet_selector_middle);
                holder.showDivider(true);
            }
            // position is fixed when the row is bound. Tapping a row does not dismiss the sheet;
            // the listener receives the sheet and can call dismiss() itself.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(ActionSheet.this, position);
                    }
                }
            });
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView mTextView;
            private View mDivider;

            public ViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.action_sheet_item_tv);
                mDivider = itemView.findViewById(R.id.action_sheet_item_divider);
            }

            public void showDivider(boolean show) {
                if (show) {
                    mDivider.setVisibility(View.VISIBLE);
                } else {
                    mDivider.setVisibility(View.GONE);
                }
            }
        }
    }
}
