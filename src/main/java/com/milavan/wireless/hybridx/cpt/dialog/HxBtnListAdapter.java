/*
 * Turns a list of strings into ListView rows built in code, one TextView per item, reused while
 * scrolling.
 */
package com.milavan.wireless.hybridx.cpt.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One full-width button row per text in the Hx dialogs' button list.
 */
public class HxBtnListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<String> mItems;

    public HxBtnListAdapter(Context context, ArrayList<String> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list shows as no rows, so getItem, which has no null check, is not reached
        // through the list.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView. Otherwise a new row is styled
        // once, and after that only its text changes.
        TextView row = convertView instanceof TextView ? (TextView) convertView : null;
        if (row == null) {
            row = new TextView(mContext);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setTextColor(0xFF333333);
            // The row height is 48 dp converted to pixels. At density 2.0 that is 96 px; at 1.33
            // it is 63.84, which the cast truncates to 63.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (48 * mContext.getResources().getDisplayMetrics().density)));
        }
        row.setText(getItem(position));
        return row;
    }
}
