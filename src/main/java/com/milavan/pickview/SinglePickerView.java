/*
 * A one-column choice dialog built on AlertDialog single-choice items. setData copies the items
 * and sets the title and preselected index; show builds the dialog from them. The first tap closes
 * it and reports the index; there is no OK button, and closing it any other way reports nothing.
 */
package com.milavan.pickview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.milavan.pickview.cp.SinglePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column picker dialog: the user taps one item; its index goes to the listener.
 */
public class SinglePickerView {

    private final Context mContext;
    private final List<String> mItems = new ArrayList<>();
    private SinglePicker.SinglePickerListener mListener;
    private String mTitle;
    /**
     * Passed to setSingleChoiceItems as the checked item; -1 shows the list with nothing checked.
     */
    private int mSelected;

    public SinglePickerView(Context context) {
        mContext = context;
    }

    public void setSinglePickerListener(SinglePicker.SinglePickerListener listener) {
        mListener = listener;
    }

    /**
     * The list is copied, so later changes to the caller's list do not affect the dialog.
     */
    public void setData(List<String> items, String title, int selected) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mTitle = title;
        mSelected = selected;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setSingleChoiceItems(mItems.toArray(new String[0]), mSelected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the listener runs, so the listener may open another
                        // dialog without stacking.
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.selected(which);
                        }
                    }
                });
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }
        builder.show();
        // Fires right after show, before any tap, mirroring CityPickerView.
        if (mListener != null) {
            mListener.onDrawFinish();
        }
    }
}
