/*
 * Provides Weex JavaScript with picker dialogs: a single-column choice, a two-column choice where
 * every first-column entry shares the same second column, date and time pickers, and address
 * pickers. Results go back with invokeAndKeepAlive, so a callback can fire again on later
 * selections. pickThreeGroup builds its date picker only once and keeps it, together with the most
 * recent callback, in instance fields. pickDate builds a fresh picker on each call. Before showing
 * it, pickDate hooks it to restore the scroll position of the page's WXScrollView when the picker
 * is dismissed.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.milavan.pickview.SinglePickerView;
import com.milavan.pickview.cp.SinglePicker;
import com.milavan.tmsx.app.android.component.picker.DateInfo;
import com.milavan.tmsx.app.android.component.picker.PickerUtil;
import com.milavan.tmsx.app.android.component.proguard.NoProguard;
import com.milavan.tmsx.app.android.component.weex.base.IHybridCallback;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.component.weex.view.addresspicker.AddressPickerView;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.view.WXScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ACEPicker extends WXModule {
    private static final String TAG = "ACEPicker";

    /**
     * Created lazily by pickThreeGroup and reused on every later call of that method.
     */
    private TimePickerView pvTime = null;
    /**
     * Overwritten on each pickThreeGroup call. The listener inside the cached pvTime reads it, so
     * a selection always answers the most recent caller.
     */
    private JSCallback jsCallback = null;


    /**
     * Filled from the JS argument and handed unchanged to AddressPickerView. NoProguard keeps its
     * field names so the bridge can map them.
     */
    public static class PickerInfo implements NoProguard {
        public String province;
        public String city;
        public String district;
    }

    /**
     * getPickerViewText returns name, so OptionsPickerView shows the name while the whole model,
     * including value and code, goes back to JavaScript.
     */
    public static class PickerModel implements NoProguard, IPickerViewData {
        public String value;
        public String name;
        public String code;

        @Override
        public String getPickerViewText() {
            return name;
        }
    }

    @JSMethod
    public void pickOneGroup(final List<PickerModel> models, final JSCallback jsCallback) {
        try {
            List<String> stringList = toStringList(models);
            pickOneGroup(stringList, new IHybridCallback() {
                @Override
                public void onResult(WXResponse result) {
                    // Failure responses, for example the one sent for a null or empty list, reach
                    // JavaScript unchanged, with no index mapping.
                    if (result.success && result.data != null) {
                        int index = (int)result.data;
                        result.data = models.get(index);
                    }
                    jsCallback.invokeAndKeepAlive(result);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 二级联动
     * @param JsonGroupOne 第一级选项
     * @param JsonGroupTwo 第二级选项，第一级中每个元素共用
     *
     * @description  由于multiple pick picker默认是无限级联，所以此处约定传入的第二级 是 第一级中每个元素 共用的。
     */
    @JSMethod
    public void pickFixedTwoGroup(final List<PickerModel> JsonGroupOne, final List<PickerModel> JsonGroupTwo, final JSCallback jsCallback) {

        // If either group is null, an empty list is sent and no picker is shown.
        if(JsonGroupOne==null|| JsonGroupTwo ==null){
            jsCallback.invokeAndKeepAlive(new ArrayList<String>());
        }else {
            final List<List<PickerModel>>optionItems = new ArrayList<>();
            // Each first-level entry gets its own copy of the second group, which turns the
            // cascading picker into two independent columns. For example, 3 first-level and 5
            // second-level models give 3 lists of 5.
            for (int i = 0; i < JsonGroupOne.size(); i++) {
                optionItems.add(new ArrayList<>(JsonGroupTwo));
            }
            OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(mWXSDKInstance.getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The result is a two-element list: the chosen first-level model, then the
                    // chosen second-level model.
                    List<Object> resultList = new ArrayList<>();
                    resultList.add(JsonGroupOne.get(options1));
                    resultList.add(optionItems.get(options1).get(option2));
                    jsCallback.invokeAndKeepAlive(resultList);

                }
            }).build();

            optionsPickerView.setPicker(JsonGroupOne, optionItems);
            optionsPickerView.show();

        }
    }

    /**
     * A null input gives null, which the private pickOneGroup treats as empty input.
     */
    private List<String> toStringList(final List<PickerModel> models) {
        if (models == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (PickerModel model : models) {
            result.add(model.name);
        }
        return result;
    }

    /**
     * 一个选择字符串的单选
     * @param models 选项
     * @param callback 回传选中项的下标
     */
    private void pickOneGroup(final List<String> models, final IHybridCallback callback) {
        // Null or empty options give an immediate failure response with code "-1" instead of an
        // empty dialog.
        if (models == null || models.size() <= 0) {
            callback.onResult(new WXResponse(false, "-1", "参数为空"));
            return;
        }
        SinglePickerView picker = new SinglePickerView(mWXSDKInstance.getContext());
        picker.setSinglePickerListener(new SinglePicker.SinglePickerListener() {
            @Override
            public void selected(int i) {
                WXResponse result = new WXResponse(true);
                // The data is the zero-based position in the list given to setData, and it matches
                // positions in the caller's model list.
                result.data = i;
                callback.onResult(result);
            }

            @Override
            public void onDrawFinish() {

            }
        });
        picker.setData(models, "", 0);
        picker.show();
    }

    @JSMethod
    public void pickThreeGroup(final String s, final JSCallback jsCallback) {
        this.jsCallback = jsCallback;
        if(pvTime == null){
            pvTime = PickerUtil.createDatePicker(mWXSDKInstance.getContext(), new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The picked date is always returned in the fixed form yyyy-MM-dd HH:mm:ss,
                    // for example 2020-01-02 08:05:00.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateString = sdf.format(date);
                    final WXResponse r = new WXResponse(true);
                    r.data = dateString;
                    ACEPicker.this.jsCallback.invokeAndKeepAlive(r);
                }
            });
        }
        pvTime.show();
    }

    @JSMethod
    public void pickDate(final DateInfo dateInfo, final JSCallback jsCallback) {
        // A null dateInfo returns without showing a picker or invoking the callback.
        if(dateInfo == null) {
            return;
        }
        final TimePickerView pvTime = PickerUtil.createTimePicker(mWXSDKInstance.getContext(), dateInfo, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Unlike pickThreeGroup, the output pattern comes from dateInfo.format on each
                // selection.
                SimpleDateFormat sdf = new SimpleDateFormat(dateInfo.format);
                String dateString = sdf.format(date);
                final WXResponse r = new WXResponse(true);
                r.data = dateString;
                jsCallback.invokeAndKeepAlive(r);
            }
        });

        // This must run before show so that the dismiss listener is in place when the user closes
        // the picker.
        compatibleScrollError(pvTime);

        if (pvTime != null) {
            pvTime.show();
        }
    }

    /**
     * Finds the first WXScrollView in the activity's view tree and records its scrollY as it is
     * now, when the picker opens. When the picker is dismissed, it scrolls back to that value.
     * Contexts that are not a FragmentActivity are skipped, as are trees without a WXScrollView,
     * and then no listener is set.
     */
    private void compatibleScrollError(final TimePickerView picker) {
        // 选择器关闭后恢复 WXScrollView 原来的 scrollY
        final Context context = mWXSDKInstance.getContext();
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        final ViewGroup mParent = (ViewGroup)((Activity)context).getWindow().getDecorView();
        if (mParent == null) {
            return;
        }
        WXScrollView wxScrollView = null;
        LinkedList<View> linkedList = new LinkedList();
        // 使用非递归的方式，不改变for循环,广度搜索
        linkedList.add(mParent);
        // i counts passes of the outer loop and is only used as a prefix in the log lines.
        int i = 0;
        before:
        while (linkedList.isEmpty() == false) {
            for (int j = 0; j < linkedList.size(); j++) {
                View view = linkedList.pollFirst();
                if (view instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) view;
                    for (int k = 0; k < parent.getChildCount(); k++) {
                        View child = parent.getChildAt(k);
                        LogUtil.e(TAG, i + " pickDate: " + child);
                        if (child instanceof WXScrollView) {
                            wxScrollView = (WXScrollView) child;
                            // The labelled break leaves both loops at the first WXScrollView
                            // found.
                            break before;
                        } else {
                            linkedList.add(child);
                        }
                    }
                } else {
                    LogUtil.e(TAG, i + " pickDate: " + view);
                }
            }
            ++i;
        }
        if (wxScrollView != null) {
            LogUtil.e(TAG, "scrollY: " + wxScrollView.getScrollY());
            final int scrollY = wxScrollView.getScrollY();

            final WXScrollView finalWxScrollView = wxScrollView;
            if(picker != null) {
                picker.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        finalWxScrollView.scrollTo(0, scrollY);
                    }
                });
            }
        }
    }

    /**
     * Walks the tree breadth-first from the given view and logs every child of each ViewGroup, as
     * well as leaf views reached from the queue, prefixed by the pass counter.
     */
    public void showViewLayerTree(View view) {
        LinkedList<View> linkedList = new LinkedList();
        // 使用非递归的方式，广度搜索算法，逐层打印
        linkedList.add(view);
        int i = 0;
        while (linkedList.isEmpty() == false) {
            for (int j = 0; j < linkedList.size(); j++) {
                View aView = linkedList.pollFirst();
                if (aView instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) aView;
                    for (int k = 0; k < parent.getChildCount(); k++) {
                        View child = parent.getChildAt(k);
                        LogUtil.e(TAG, i + " showViewLayerTree: " + child);
                        linkedList.add(child);
                    }
                } else {
                    LogUtil.e(TAG, i + " showViewLayerTree: " + aView);
                }
            }
            ++i;
        }
    }

    @JSMethod
    public void pickAddress(final PickerInfo pickerInfo, final JSCallback jsCallback) {
        // Delegates to the shared AddressPickerView instance, which receives the JS callback and
        // is responsible for answering it.
        AddressPickerView.getInstance().pickAddress(mWXSDKInstance.getContext(), pickerInfo, jsCallback);
    }

    @JSMethod
    public void pickAddress2(final PickerInfo pickerInfo, final JSCallback jsCallback) {
        // Same delegation as pickAddress, but through the pickAddress2 variant of the shared
        // picker.
        AddressPickerView.getInstance().pickAddress2(mWXSDKInstance.getContext(), pickerInfo, jsCallback);
    }

}
