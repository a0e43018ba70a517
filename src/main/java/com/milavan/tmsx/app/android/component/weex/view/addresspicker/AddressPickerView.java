/*
 * Shows a three-wheel province, city and district picker in an AlertDialog and answers the Weex
 * callback with a WXResponse. The first pick runs an asynchronous district search for the whole
 * country, three levels deep, and keeps the province list in the singleton, so later picks show at
 * once. A failed search is not cached, so the next pick searches again. Lower wheels are refilled
 * whenever a higher wheel changes, and on confirm the wheel positions are mapped back through the
 * same tree. The callback answers with data on confirm, code -1 when loading fails and -2 on
 * cancel.
 */
package com.milavan.tmsx.app.android.component.weex.view.addresspicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.component.weex.module.ACEPicker;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.bridge.JSCallback;

import java.util.Collections;
import java.util.List;

/**
 * Province / city / district picker. The division tree comes once from the map SDK's district
 * search and is kept for later picks. pickAddress answers the names, pickAddress2 also the
 * adcodes.
 */
public class AddressPickerView {

    private static final String TAG = "AddressPickerView";

    /**
     * Not volatile; getInstance is synchronized, which covers both the check and the creation.
     */
    private static AddressPickerView instance;

    /**
     * Null until the first successful search; after that it is reused for every pick and never
     * refreshed.
     */
    private List<DistrictItem> provinces;

    public static synchronized AddressPickerView getInstance() {
        if (instance == null) {
            instance = new AddressPickerView();
        }
        return instance;
    }

    public void pickAddress(Context context, ACEPicker.PickerInfo pickerInfo, JSCallback jsCallback) {
        pick(context, pickerInfo, jsCallback, false);
    }

    public void pickAddress2(Context context, ACEPicker.PickerInfo pickerInfo, JSCallback jsCallback) {
        pick(context, pickerInfo, jsCallback, true);
    }

    private void pick(final Context context, final ACEPicker.PickerInfo info, final JSCallback callback, final boolean withCode) {
        if (provinces != null) {
            show(context, info, callback, withCode);
            return;
        }
        try {
            DistrictSearch search = new DistrictSearch(context);
            DistrictSearchQuery query = new DistrictSearchQuery();
            // The keyword names the country. Three sub-levels bring provinces, cities and
            // districts in one answer. The result's first item is the country, and its
            // sub-districts are the provinces.
            query.setKeywords("中国");
            query.setShowChild(true);
            query.setSubDistrict(3);
            search.setQuery(query);
            search.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
                @Override
                public void onDistrictSearched(DistrictResult result) {
                    // A null result, an empty one or a country without provinces all get the same
                    // load failure as a thrown exception.
                    List<DistrictItem> country = result == null ? null : result.getDistrict();
                    if (country == null || country.isEmpty() || country.get(0).getSubDistrict() == null
                            || country.get(0).getSubDistrict().isEmpty()) {
                        answer(callback, new WXResponse<>(false, "-1", "地址数据加载失败"));
                        return;
                    }
                    provinces = country.get(0).getSubDistrict();
                    // The dialog opens from the search callback with the context passed to the
                    // first call.
                    show(context, info, callback, withCode);
                }
            });
            search.searchDistrictAsyn();
        } catch (Exception e) {
            LogUtil.e(TAG, "district search failed: " + e.getMessage());
            answer(callback, new WXResponse<>(false, "-1", "地址数据加载失败"));
        }
    }

    private void show(Context context, ACEPicker.PickerInfo info, final JSCallback callback, final boolean withCode) {
        final NumberPicker provinceWheel = new NumberPicker(context);
        final NumberPicker cityWheel = new NumberPicker(context);
        final NumberPicker districtWheel = new NumberPicker(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(provinceWheel, lp);
        layout.addView(cityWheel, lp);
        layout.addView(districtWheel, lp);

        // Preselection goes by name. A missing PickerInfo or an unmatched name falls back to index
        // 0. If the province is found at index 10, the city wheel lists that province's cities.
        int p = indexOf(provinces, info == null ? null : info.province);
        fill(provinceWheel, provinces, p);
        int c = indexOf(children(provinces, p), info == null ? null : info.city);
        fill(cityWheel, children(provinces, p), c);
        // The district wheel lists the children of the preselected city, matched against
        // info.district the same way.
        fill(districtWheel, children(children(provinces, p), c), indexOf(children(children(provinces, p), c), info == null ? null : info.district));

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Changing the province resets the city wheel to its first entry and the district
                // wheel to that city's first district.
                fill(cityWheel, children(provinces, newVal), 0);
                fill(districtWheel, children(children(provinces, newVal), 0), 0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Districts are looked up under the province currently shown, since only the city
                // index comes with this event.
                fill(districtWheel, children(children(provinces, provinceWheel.getValue()), newVal), 0);
            }
        });

        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The lists are rebuilt from the wheel positions using the same children()
                        // rule as the fills, so each index points into the list its wheel shows.
                        List<DistrictItem> cities = children(provinces, provinceWheel.getValue());
                        List<DistrictItem> districts = children(cities, cityWheel.getValue());
                        JSONObject data = new JSONObject();
                        put(data, "province", provinces, provinceWheel.getValue(), withCode);
                        put(data, "city", cities, cityWheel.getValue(), withCode);
                        put(data, "district", districts, districtWheel.getValue(), withCode);
                        WXResponse<JSONObject> response = new WXResponse<>(true);
                        response.data = data;
                        answer(callback, response);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(callback, new WXResponse<>(false, "-2", "取消"));
                    }
                })
                .show();
    }

    private static void put(JSONObject data, String key, List<DistrictItem> items, int index, boolean withCode) {
        // An index past the end, for example the blank entry of a city without districts, gives ""
        // for the name and, with withCode, for the code.
        DistrictItem item = index < items.size() ? items.get(index) : null;
        data.put(key, item == null ? "" : item.getName());
        if (withCode) {
            data.put(key + "Code", item == null ? "" : item.getAdcode());
        }
    }

    private static List<DistrictItem> children(List<DistrictItem> items, int index) {
        // A null list, an index out of range or a missing sub-list all yield an empty list, so
        // callers never get null.
        if (items == null || index < 0 || index >= items.size() || items.get(index).getSubDistrict() == null) {
            return Collections.emptyList();
        }
        return items.get(index).getSubDistrict();
    }

    private static int indexOf(List<DistrictItem> items, String name) {
        // An empty name skips the loop, and no match also ends at 0, so the first entry is the
        // default.
        for (int i = 0; !TextUtils.isEmpty(name) && i < items.size(); i++) {
            if (name.equals(items.get(i).getName())) {
                return i;
            }
        }
        return 0;
    }

    private static void fill(NumberPicker wheel, List<DistrictItem> items, int select) {
        // An empty list still gets one blank entry so the wheel has something to show. names[0] =
        // "" is overwritten whenever items exist.
        String[] names = new String[items.isEmpty() ? 1 : items.size()];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
        }
        // Clearing the displayed values before changing the range means the old array never has to
        // fit the new range. The new array goes in only once min and max match its length.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        // A selection past the end is clamped to the last entry.
        wheel.setValue(Math.min(select, names.length - 1));
    }

    private static void answer(JSCallback callback, WXResponse<?> response) {
        if (callback != null) {
            // invokeAndKeepAlive keeps the JS function callable, so the same callback can take
            // more than one answer.
            callback.invokeAndKeepAlive(response);
        }
    }
}
