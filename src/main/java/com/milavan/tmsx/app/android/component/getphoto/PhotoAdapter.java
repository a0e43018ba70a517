/*
 * List adapter over FileBean items. refresh swaps in a new list and redraws. Each row reuses the
 * recycled view or inflates item_photo, but it does not yet put the item into the ImageView.
 */
package com.milavan.tmsx.app.android.component.getphoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.milavan.android.zpb.R;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<FileBean> mList;

    public PhotoAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, so later edits to it appear only after another refresh or
     * notifyDataSetChanged.
     */
    public void refresh(List<FileBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before the first
        // refresh.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public FileBean getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when the list has none to recycle; otherwise the recycled
            // one is reused.
            convertView = mLayoutInflater.inflate(R.layout.item_photo, null);
        }
        ImageView mPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);


        FileBean item = getItem(position);

        return convertView;
    }
}
