/*
 * Shows a titled list of strings in a dialog and reports the index of the tapped row. The setters
 * only store the title and items; onCreate inflates the layout, applies the title and binds the
 * inner adapter. The adapter reads the stored list directly, so items must be set before the first
 * show. A tap calls the listener with the position, then dismisses the dialog.
 */
package com.milavan.tmsx.app.android.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.android.zpb.R;

import java.util.List;

public class ListDialog extends AlertDialog implements AdapterView.OnItemClickListener {

    private static final String TAG = "ListDialog";

    /**
     * -1 marks the resource title as unset; once set, the resource id wins over mTitle in
     * onCreate.
     */
    private int                  mTitleResId = -1;
    private String               mTitle;
    private List<String>         mListData;
    private OnItemClickListener mListener;

    public ListDialog(Context context) {
        super(context, R.style.ListDialog);
    }

    /**
     * Only stores the id and does not call super, so the title appears when onCreate applies it.
     */
    @Override
    public void setTitle(int titleResId) {
        this.mTitleResId = titleResId;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * The list is stored by reference and indexed directly by the adapter; a null list shows no
     * rows.
     */
    public void setItems(List<String> items, OnItemClickListener listener) {
        this.mListData = items;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);

        // 显示标题
        TextView tvTitle = (TextView) findViewById(R.id.dialog_list_tv_title);
        if (-1 != this.mTitleResId) {
            tvTitle.setText(this.mTitleResId);

        } else if (!TextUtils.isEmpty(this.mTitle)) {
            tvTitle.setText(this.mTitle);
        }

        ListView listView = (ListView) this.findViewById(R.id.dialog_list_listview);
        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the row index and also the adapter's item id, so it indexes straight into
        // the list passed to setItems.
        if (this.mListener != null) {
            this.mListener.onClick(this, position);
        }

        this.dismiss();
    }

    public interface OnItemClickListener {

        void onClick(Dialog dialog, int position);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields zero rows, so the ListView never requests a position and getItem
            // and getView never touch the null list.
            return ListDialog.this.mListData == null ? 0 : ListDialog.this.mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return ListDialog.this.mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A recycled row reuses the holder stored as its view tag, which skips the
            // findViewById lookup.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.dialog_list_item, null);
                viewHolder = new ViewHolder();

                viewHolder.textView = (TextView) convertView.findViewById(R.id.dialog_list_item_tv);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textView.setText(ListDialog.this.mListData.get(position));

            return convertView;
        }

        private class ViewHolder {

            TextView textView;
        }
    }
}
