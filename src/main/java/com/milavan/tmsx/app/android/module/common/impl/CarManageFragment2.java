/*
 * Hosts the vehicle setting panel of the in-map navigation screen. It shows the current vehicle
 * type and a shortened license, and opens pickers that write the vehicle type, height and load
 * into the CarNaviControlInfo instance. The chosen truck/passenger flag is saved to HxCacheSdk and
 * read back in onResume. checkNavPermission asks the server whether truck navigation may be shown,
 * and can force the type back to passenger. Every change ends with refreshView and a call to the
 * outer OnCarInfoChangedListener so the host can react. Each click and dialog button also sends a
 * tracking event with the page parameters.
 */
package com.milavan.tmsx.app.android.module.common.impl;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.module.common.impl.pojo.NavigationJumpPOJO;
import com.milavan.tmsx.app.android.ut.IUtCustom;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.app.android.ut.TmsUtUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that also acts as the click listener for the two buttons bound in onViewCreated; the
 * picker and dialog helpers are inner classes so they can reach the fragment's state directly.
 */
public final class CarManageFragment2 extends Fragment implements View.OnClickListener {

    /**
     * The log tag omits the "2" of the class name.
     */
    private static final String TAG = "CarManageFragment";

    /** 车辆配置持久化 */
    private static final String IS_TRUCK_KEY = "tmsx.vehicleInfo.isTruck";
    /**
     * The truck flag is stored under IS_TRUCK_KEY with the scope "all", as a JSON object whose
     * ENABLE_KEY holds the boolean; onResume and both writers use this same shape.
     */
    private static final String ENABLE_KEY = "enable";

    private View mRoot;

    private TextView mCarNoText;
    private TextView mCarTypeText;

    private CarInfoView mCarInfoView = null;

    /**
     * Every picker in this fragment reads and writes this object; the views only mirror it.
     */
    private final CarNaviControlInfo mCarInfo = CarNaviControlInfo.getInstance();

    /**
     * Stays false until a successful permission response allows trucks, and is set back to false
     * when the request fails; while false, the type picker offers only the passenger option.
     */
    private boolean mCanShowTruck = false;

    /**
     * Outer callback fired after any change made here, and also for changes reported by mCarInfo
     * itself (see onViewCreated).
     */
    private OnCarInfoChangedListener mOnCarInfoChangedListener;



    /**
     * Adds a cancel callback to the picker's select listener, so SelectInfoView can report a
     * cancel tap as well as a selection.
     */
    public interface OnOptionsSelectListener2 extends OptionsPickerView.OnOptionsSelectListener {
        void onClickCancel();
    }

    /**
     * Returns the hosting activity's tracking parameters when it implements IUtCustom. It never
     * returns null: a missing host, a null result or an exception all give an empty map.
     */
    private Map<String, String> getPageParams() {
        Map<String, String> params = null;
        try {
            Activity activity = getActivity();
            if (activity instanceof IUtCustom) {
                params = ((IUtCustom)activity).getPageParams();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return params == null ? new HashMap<String, String>() : params;
    }

    /**
     * Nineteen selectable heights from 1 to 10 in steps of 0.5; the picker index is the array
     * index.
     */
    private static final float[] HEIGHT_LIST = {1f, 1.5f, 2f, 2.5f, 3f, 3.5f, 4f, 4.5f, 5f, 5.5f, 6f, 6.5f, 7f, 7.5f, 8f, 8.5f, 9f, 9.5f, 10f};

    /**
     * These labels are both picker entries and tracking values; the selection handler compares
     * against CAR_TYPE_MINIBUS to decide the truck flag.
     */
    private static final String CAR_TYPE_TRUCK = "货车导航";
    private static final String CAR_TYPE_MINIBUS = "客车导航";

    /**
     * Implemented by the host to learn that vehicle data changed.
     */
    public interface OnCarInfoChangedListener {
        void onCarInfoChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.car_manage_view2, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        try {
            // Restores the saved truck flag before every refresh, so a choice made in another
            // visit survives. A missing cache entry or a read error leaves the current flag
            // unchanged.
            JSONObject cacheValue = HxCacheSdk.getInstance().getCache(IS_TRUCK_KEY, "all");
            if (cacheValue != null && cacheValue.containsKey(ENABLE_KEY)) {
                mCarInfo.isTruck = cacheValue.getBoolean(ENABLE_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshView();
    }

    /**
     * 检测导航权限
     */
    public void checkNavPermission(String orgIds, String requestOrigin) {
        // Sends an asynchronous mtop query for the navigation configuration of the given
        // organisations, with the scene fixed to route planning; the result only arrives in the
        // listener below.
        MtopRequestParams requestParams = new MtopRequestParams();
        requestParams.api = "mtop.milavan.cnsc.tmsx.os.navigation.config.query";
        requestParams.version = "1.0";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orgIds", orgIds);
        jsonObject.put("requestOrigin", requestOrigin);
        jsonObject.put("scene", "ROUTE_PLANNING");
        requestParams.data = jsonObject;
        HxNetworkSdk.getInstance().requestMtop(requestParams, new HxRequestListener<NavigationJumpPOJO, Object>() {
            @Override
            public void onSuccess(NavigationJumpPOJO navigationJumpPOJO, java.util.Map<String, List<String>> headers) {
                try {
                    // An empty response keeps the previous mCanShowTruck value rather than
                    // clearing it.
                    if (navigationJumpPOJO == null || navigationJumpPOJO.getData() == null) {
                        // do nothing
                    } else {
                        mCanShowTruck = navigationJumpPOJO.getData().canShowTruck();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "checkNavPermission parse response error", e);
                }

                // 让导航端切为客车
                if (!mCanShowTruck && mCarInfo.isTruck) {
                    // When trucks are not allowed but truck mode is on, switch to passenger mode
                    // in memory, in the cache and on screen, then notify the host. Otherwise the
                    // saved flag would switch truck mode back on at the next onResume.
                    mCarInfo.isTruck = false;

                    try {
                        HxCacheSdk cacheSdk = HxCacheSdk.getInstance();
                        JSONObject cacheValue = new JSONObject();
                        cacheValue.put(ENABLE_KEY, false);
                        cacheSdk.saveCache(IS_TRUCK_KEY, "all", cacheValue);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "checkNavPermission reset isTruck cache error", e);
                    }

                    refreshView();
                    if (null != mOnCarInfoChangedListener) {
                        mOnCarInfoChangedListener.onCarInfoChanged();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, java.util.Map<String, List<String>> headers, Object o) {
                LogUtil.e(TAG, "checkNavPermission failed: " + errorCode + ", " + errorMessage);
                // Only the permission is cleared here; an existing truck flag is left as it is.
                mCanShowTruck = false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mRoot and the two text views are only set here, so refreshView and setVisibility must
        // not run before the view is created.
        this.mRoot = view;
        view.findViewById(R.id.car_info_btn).setOnClickListener(this);
        view.findViewById(R.id.car_type_switch_btn).setOnClickListener(this);
        mCarNoText = view.findViewById(R.id.car_no_text);
        mCarTypeText = view.findViewById(R.id.car_type_text);

        // Forwards change notices from mCarInfo itself to the outer listener, so the host hears
        // about changes made outside this fragment too.
        mCarInfo.setOnCarInfoChangedListener(new CarNaviControlInfo.OnCarInfoChangedListener() {
            @Override
            public void onCarInfoChanged() {
                if (mOnCarInfoChangedListener != null) {
                    mOnCarInfoChangedListener.onCarInfoChanged();
                }
            }
        });
    }

    public void refreshView() {
        mCarTypeText.setText(mCarInfo.isTruck ? "货车" : "客车");
        // A license of three characters or fewer is hidden behind a placeholder instead of being
        // shortened.
        if (TextUtils.isEmpty(mCarInfo.license) || mCarInfo.license.length() <= 3) {
            mCarNoText.setText("--");
        } else {
            // Keeps the first character and the last two, for example "ABC1234" becomes "A...34".
            final StringBuilder builder = new StringBuilder();
            builder.append(mCarInfo.license.charAt(0));
            builder.append("...");
            builder.append(mCarInfo.license.substring(mCarInfo.license.length() - 2));
            mCarNoText.setText(builder);
        }
    }

    public void setOnCarInfoChangedListener(OnCarInfoChangedListener listener) {
        this.mOnCarInfoChangedListener = listener;
    }

    /**
     * Needs onViewCreated to have run, because mRoot is only assigned there.
     */
    public void setVisibility(final int visibility) {
        mRoot.setVisibility(visibility);
    }

    private void clickCarInfoWeightBtn() {
        TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_navCarWeight, getPageParams());
        // Picker entries 1 to 100 tonnes, so entry index i stands for i + 1 tonnes.
        final List<String> weightList = new ArrayList<>();
        for (int i = 1; i <= 100; ++i) {
            weightList.add(i + "吨");
        }
        final SelectInfoView selectCarTotalWeightView = new SelectInfoView(getContext(),
                "选择本次装货后，车辆实际总重量", "此重量仅在本次导航生效",
                weightList,
                new OnOptionsSelectListener2() {
                    @Override
                    public void onOptionsSelect(int pos1, int position2, int position3, View v) {
                        // Index 0 to 99 maps to 1 to 100 tonnes (index 11 gives 12). The same
                        // value goes into both load and weight, so the CarInfoView dialog, which
                        // shows load, agrees with this picker, which reads weight.
                        if (pos1 >= 0 && pos1 < 100) {
                            mCarInfo.load = pos1 + 1;
                            mCarInfo.weight = mCarInfo.load;
                            refreshView();
                            if (null != mOnCarInfoChangedListener) {
                                mOnCarInfoChangedListener.onCarInfoChanged();
                            }
                        }
                        // The confirm event is sent even when the index is out of range, and then
                        // reports the unchanged weight.
                        Map<String, String> params = TmsUtUtil.cloneParamsNotNull(getPageParams());
                        params.put(TmsUtConstants.Key.weight, mCarInfo.weight+"");
                        TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_dialog_navCarWeight_confirm, params);
                    }

                    @Override
                    public void onClickCancel() {
                        TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_dialog_navCarWeight_cancel, getPageParams());
                    }
                });
       int pos = 0;
        // Pre-selects the current weight: 12.0 gives index 11. A fractional 12.7 is truncated to
        // index 11 as well, and a value outside 1 to 100 falls back to index 0 (1 tonne).
        if (mCarInfo.weight >= 1 && mCarInfo.weight <= 100) {
            pos = ((int) mCarInfo.weight - 1);
        }
        selectCarTotalWeightView.view.setSelectOptions(pos);
        selectCarTotalWeightView.view.show();
    }

    private void clickCarInfoHeightBtn() {
        TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_navCarHeight, getPageParams());
        final List<String> heightList = new ArrayList<>();
        for (int i = 0; i < HEIGHT_LIST.length; ++i) {
            heightList.add(HEIGHT_LIST[i] + "米");
        }
        SelectInfoView selectCarHeightView = new SelectInfoView(getContext(),
                "选择本次装货后，车辆实际总高度", "此高度仅在本次导航生效",
                heightList,
                new OnOptionsSelectListener2() {
                    @Override
                    public void onOptionsSelect(int pos1, int position2, int position3, View v) {
                        // The index goes straight into HEIGHT_LIST, for example index 7 sets 4.5
                        // metres.
                        if (pos1 >= 0 && pos1 < HEIGHT_LIST.length) {
                            mCarInfo.height = HEIGHT_LIST[pos1];
                            refreshView();
                            if (null != mOnCarInfoChangedListener) {
                                mOnCarInfoChangedListener.onCarInfoChanged();
                            }
                        }
                        Map<String, String> params = TmsUtUtil.cloneParamsNotNull(getPageParams());
                        params.put(TmsUtConstants.Key.height, mCarInfo.height+"");
                        TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_dialog_navCarHeight_confirm, params);
                    }

                    @Override
                    public void onClickCancel() {
                        TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_dialog_navCarHeight_cancel, getPageParams());
                    }
                });
        // Pre-selects the entry exactly equal to the current height. A value not in HEIGHT_LIST,
        // such as 4.2, leaves index 0 (1 metre) selected.
        int pos = 0;
        for (int i = 0; i < HEIGHT_LIST.length; ++i) {
            if (HEIGHT_LIST[i] == mCarInfo.height) {
                pos = i;
                break;
            }
        }
        selectCarHeightView.view.setSelectOptions(pos);
        selectCarHeightView.view.show();
    }

    @Override
    public void onClick(View v) {
        // Each click builds and shows a new dialog or picker. Only the latest CarInfoView is kept
        // in mCarInfoView; the type picker is not kept at all.
        switch (v.getId()) {
            case R.id.car_info_btn:
                TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_navCarInfo, getPageParams());
                mCarInfoView = new CarInfoView();
                break;
            case R.id.car_type_switch_btn:
                TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_navCarType, getPageParams());
                new SelectCarTypeView();
                break;
        }
    }

    /**
     * Wraps an OptionsPickerView whose layout has a title, a subtitle and custom cancel and submit
     * buttons; the caller pre-selects a value and shows it through the view field.
     */
    private class SelectInfoView implements CustomListener, View.OnClickListener {

        final OptionsPickerView<String> view;

        private final String title;
        private final String subTitle;

        private OptionsPickerView.OnOptionsSelectListener mListener;

        SelectInfoView(Context context, String title, String subTitle, List<String> list, OptionsPickerView.OnOptionsSelectListener listener) {
            this.title = title;
            this.subTitle = subTitle;
            this.mListener = listener;
            // The builder calls customLayout with the inflated layout, and title and subTitle must
            // already be set by then, which is why they are assigned first.
            view = new OptionsPickerView.Builder(context, listener).setLayoutRes(R.layout.car_info_select_view, this).build();
            view.setPicker(list);
        }

        @Override
        public void customLayout(View v) {
            ((TextView) v.findViewById(R.id.title_text)).setText(title);
            ((TextView) v.findViewById(R.id.sub_title_text)).setText(subTitle);
            // The layout's own buttons are used, so the clicks below decide what happens on submit
            // and cancel.
            v.findViewById(com.milavan.sdk.base.R.id.btnCancel).setOnClickListener(this);
            v.findViewById(com.milavan.sdk.base.R.id.btnSubmit).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.milavan.sdk.base.R.id.btnCancel:
                    // Plain select listeners get no cancel notice; only OnOptionsSelectListener2
                    // does.
                    if(mListener instanceof OnOptionsSelectListener2){
                        ((OnOptionsSelectListener2) mListener).onClickCancel();
                    }
                    view.dismiss();
                    break;
                case com.milavan.sdk.base.R.id.btnSubmit:
                    // returnData hands the current selection to the select listener given to the
                    // builder; dismissing afterwards closes the picker once the data has been
                    // applied.
                    view.returnData();
                    view.dismiss();
                    break;
            }
        }
    }

    /**
     * Builds and shows the vehicle type picker as soon as it is constructed; no caller has to call
     * show.
     */
    private class SelectCarTypeView implements CustomListener, View.OnClickListener {

        private OptionsPickerView<String> view;

        SelectCarTypeView() {
            showCarTypePicker();
        }

        private void showCarTypePicker() {
            final ArrayList<String> displayList = new ArrayList<>();
            // The passenger entry is always index 0 and the truck entry, when allowed, is index 1;
            // pre-selection and the tracking value "0"/"1" rely on this order.
            displayList.add(CAR_TYPE_MINIBUS);
            if (mCanShowTruck) {
                displayList.add(CAR_TYPE_TRUCK);
            }
            view = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int pos1, int position2, int position3, View v) {
                    // The truck flag is the opposite of "passenger chosen", so it can only become
                    // true when the truck entry was listed.
                    if (pos1 >= 0 && pos1 < displayList.size()) {
                        String carType = displayList.get(pos1);
                        mCarInfo.isTruck = !carType.equals(CAR_TYPE_MINIBUS);

                        // 导航路线车辆配置tab上报
                        Map<String, String> params = new HashMap<>();
                        params.put("type", mCarInfo.isTruck ? CAR_TYPE_TRUCK : CAR_TYPE_MINIBUS);
                        UTStatTool.click(getPageName(), TmsUtConstants.Click.CLICK_NAV_TYPE, params);

                        // 缓存车辆配置
                        try {
                            HxCacheSdk cacheSdk = HxCacheSdk.getInstance();
                            JSONObject cacheValue = new JSONObject();
                            // Saves the same flag just set on mCarInfo, so onResume restores it.
                            cacheValue.put(ENABLE_KEY, !carType.equals(CAR_TYPE_MINIBUS));
                            cacheSdk.saveCache(IS_TRUCK_KEY, "all", cacheValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        refreshView();

                        if (null != mOnCarInfoChangedListener) {
                            mOnCarInfoChangedListener.onCarInfoChanged();
                        }
                    }
                }
            }).setLayoutRes(R.layout.car_picker_view, this)
                    .build();
            view.setPicker(displayList);

            if (mCanShowTruck) {
                // 客车0 货车1
                view.setSelectOptions(mCarInfo.isTruck ? 1 : 0);
            } else {
                // Without truck permission the list has one entry, so index 0 is the only valid
                // selection even if the flag is still true.
                view.setSelectOptions(0);
            }

            view.show();
        }

        @Override
        public void customLayout(View v) {
            v.findViewById(com.milavan.sdk.base.R.id.btnCancel).setOnClickListener(this);
            v.findViewById(com.milavan.sdk.base.R.id.btnSubmit).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.milavan.sdk.base.R.id.btnCancel:
                    TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_dialog_navCarType_cancel, getPageParams());
                    view.dismiss();
                    break;
                case com.milavan.sdk.base.R.id.btnSubmit:
                    view.returnData();
                    view.dismiss();
                    // This runs after returnData, so the "0"/"1" reported here reflects the type
                    // just selected.
                    Map<String, String> params = TmsUtUtil.cloneParamsNotNull(getPageParams());
                    params.put(TmsUtConstants.Key.type, (!mCarInfo.isTruck) ? "0" : "1");
                    TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_dialog_navCarType_confirm, params);
                    break;
            }
        }
    }

    /**
     * Bottom sheet card showing license, truck class, height and load, with entries that leave it
     * for the height or weight picker or the vehicle management page. It is shown right from the
     * constructor.
     */
    private class CarInfoView implements View.OnClickListener {

        private final BottomSheetDialog dialog;
        private TextView dialogCarNoText;
        private TextView dialogTypeText;
        private TextView dialogCarTotalHeightText;
        private TextView dialogCarTotalWeightText;

        CarInfoView() {
            dialog = new BottomSheetDialog(getContext());
            dialog.setContentView(R.layout.car_info_card);
            // Makes the bottom sheet container transparent so only the card layout's own
            // background is seen.
            View view = dialog.findViewById(com.mobile.auth.R.id.design_bottom_sheet);
            if (view != null) {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            view = dialog.findViewById(R.id.manage_car_info_btn);
            if (view != null) {
                view.setOnClickListener(this);
            }
            view = dialog.findViewById(R.id.close_btn);
            if (view != null) {
                view.setOnClickListener(this);
            }
            dialogCarNoText = dialog.findViewById(R.id.car_no_text);
            dialogTypeText = dialog.findViewById(R.id.car_type_text);
            dialogCarTotalHeightText = dialog.findViewById(R.id.car_total_height_text);
            dialogCarTotalWeightText = dialog.findViewById(R.id.car_total_weight_text);
            view = dialog.findViewById(R.id.itemCarTotalHeight);
            if (view != null) {
                view.setOnClickListener(this);
            }
            view = dialog.findViewById(R.id.itemCarTotalWeight);
            if (view != null) {
                view.setOnClickListener(this);
            }
            //初始化属性
            dialogCarNoText.setText(mCarInfo.license);

            //微型货车,轻型货车,中型货车,重型货车
            SparseArray<String> array = new SparseArray<>();
            array.put(1, "微型货车");
            array.put(2, "轻型货车");
            array.put(3, "中型货车");
            array.put(4, "重型货车");
            // truckType 1 to 4 maps to the four truck classes; any other value, including 0, shows
            // the generic truck label.
            String text = array.get(mCarInfo.truckType);
            if (text == null) {
                text = "货车";
            }
            dialogTypeText.setText(text);


            // One decimal place, so a load of 12 shows as "12.0" tonnes.
            dialogCarTotalHeightText.setText("" + String.format("%.1f", mCarInfo.height) + "米");
            dialogCarTotalWeightText.setText("" + String.format("%.1f", mCarInfo.load) + "吨");
            dialog.show();
        }

        public void refreshView() {
            // Updates the labels only while the dialog is still showing, using the same mapping
            // and formatting as the constructor.
            if (dialog != null && dialog.isShowing()) {
                dialogCarNoText.setText(mCarInfo.license);
                //微型货车,轻型货车,中型货车,重型货车
                SparseArray<String> array = new SparseArray<>();
                array.put(1, "微型货车");
                array.put(2, "轻型货车");
                array.put(3, "中型货车");
                array.put(4, "重型货车");
                String text = array.get(mCarInfo.truckType);
                if (text == null) {
                    text = "货车";
                }
                dialogTypeText.setText(text);
                dialogCarTotalHeightText.setText(String.format("%.1f", (mCarInfo.height)) + "米");
                dialogCarTotalWeightText.setText(String.format("%.1f", (mCarInfo.load)) + "吨");
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.manage_car_info_btn:
                    TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_dialog_navCarInfo_manage, getPageParams());
                    // 跳转我的车辆
                    dialog.dismiss();

                    // The dialog is closed first, then the vehicle management page is opened
                    // through the router.
                    HxRouterSdk.getInstance().openWeex("tmscy://weex/main/profile/myVehicle", null);
                    break;
                case R.id.close_btn:
                    TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_dialog_navCarInfo_cancel, getPageParams());
                    dialog.dismiss();
                    break;
                // The card closes before the picker opens, so only one sheet is on screen at a
                // time.
                case R.id.itemCarTotalHeight:
                    dialog.dismiss();
                    clickCarInfoHeightBtn();
                    break;
                case R.id.itemCarTotalWeight:
                    dialog.dismiss();
                    clickCarInfoWeightBtn();
                    break;
            }
        }
    }

    /**
     * Every tracking event in this fragment uses this single page name.
     */
    private String getPageName(){
        return TmsUtConstants.Page.PAGE_CAR_MANAGE_IN_MAP;
    }
}
