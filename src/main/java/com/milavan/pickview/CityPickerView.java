/*
 * Shows provinces as a list dialog; tapping one opens a second dialog with its cities. The choice
 * goes to the listener through select. setData must come before show, because show reads
 * mProvinces once to build the list. mDialog always points at the dialog opened last, so dismiss
 * closes that one.
 */
package com.milavan.pickview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.pickview.city.CityPicker;

/**
 * Province-then-city picker over the region JSON of JsonSaveUtil; the chosen city's code goes to
 * the listener (the province's code when it has no cities).
 */
public class CityPickerView {

    private final Context mContext;
    private CityPicker.CityPickerListener mListener;
    /**
     * Never null: parse failures and null results both reset it to an empty array.
     */
    private JSONArray mProvinces = new JSONArray();
    private AlertDialog mDialog;

    public CityPickerView(Context context) {
        mContext = context;
    }

    public void setSelectListener(CityPicker.CityPickerListener listener) {
        mListener = listener;
    }

    /**
     * Invalid JSON and a null result both leave an empty list instead of throwing, so show then
     * opens an empty dialog.
     */
    public void setData(String json) {
        try {
            JSONArray provinces = JSON.parseArray(json);
            mProvinces = provinces == null ? new JSONArray() : provinces;
        } catch (Exception e) {
            mProvinces = new JSONArray();
        }
    }

    /**
     * The picker has no country column; kept for callers that hide it.
     */
    public void hideCountry() {
    }

    /**
     * The province names are copied into the dialog here; changing the data later does not update
     * a dialog already showing.
     */
    public void show() {
        mDialog = new AlertDialog.Builder(mContext)
                .setItems(names(mProvinces), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes mProvinces directly, since names built the labels in the
                        // same order.
                        final JSONObject province = mProvinces.getJSONObject(which);
                        final JSONArray cities = province.getJSONArray("children");
                        // A province with no children, or an empty list, is selected at once with
                        // itself as the city.
                        if (cities == null || cities.isEmpty()) {
                            select(province, province);
                            return;
                        }
                        // Reassigned so dismiss closes the city dialog; the province dialog has
                        // already closed on the tap.
                        mDialog = new AlertDialog.Builder(mContext)
                                .setItems(names(cities), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int index) {
                                        select(province, cities.getJSONObject(index));
                                    }
                                })
                                .show();
                    }
                })
                .show();
        // Fires right after the first dialog is shown, before the user chooses anything.
        if (mListener != null) {
            mListener.onDrawFinish();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * companyId and countryCode are always null. With a childless province both names are that
     * province's, and the code is the province code.
     */
    private void select(JSONObject province, JSONObject city) {
        if (mListener != null) {
            mListener.selected(null, city.getString("code"), null, province.getString("name"), city.getString("name"));
        }
    }

    /**
     * An item without "name" gives a null label. A non-object item makes getJSONObject throw.
     */
    private static String[] names(JSONArray items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.getJSONObject(i).getString("name");
        }
        return names;
    }
}
