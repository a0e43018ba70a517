/*
 * Runs a navigation vehicle panel. It shows the current navigation mode (bus or truck) and a
 * shortened licence plate. It also lets the user switch the mode in a picker, or open a
 * bottom-sheet card of vehicle details from which load weight and height are chosen. All settings
 * are read from and written to mCarInfo, and the truck flag is also stored in HxCacheSdk under
 * IS_TRUCK_KEY, then reloaded on every onResume. checkNavPermission asks the server whether the
 * truck option may be offered and falls back to bus mode if not. Views are bound in onViewCreated,
 * so refreshView, setVisibility and setGuideOperate depend on it having run first.
 */
package com.milavan.tmsx.app.android.module.common.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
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
 * Acts as the click listener for the info button, the type switch button and the optional route
 * drawing card, all registered in onViewCreated.
 */
public final class CarManageFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "CarManageFragment";

    /**
     * The cached value is a JSON object holding a boolean under ENABLE_KEY, kept under the "all"
     * second argument. It is read in onResume and written both by the type picker and by the
     * permission reset.
     */
    private static final String IS_TRUCK_KEY = "tmsx.vehicleInfo.isTruck";
    private static final String ENABLE_KEY = "enable";

    /**
     * These labels are shown as picker items and in mCarTypeText. The picker also derives isTruck
     * by comparing the chosen label with CAR_TYPE_MINIBUS, so the two strings must stay distinct.
     */
    private static final String CAR_TYPE_MINIBUS = "客车导航";
    private static final String CAR_TYPE_TRUCK = "货车导航";
    private CarInfoView mCarInfoView = null;
    /**
     * Holds the navigation settings (isTruck, license, weight, load, height, truckType) that every
     * view and picker here reads and writes.
     */
    private final CarNaviControlInfo mCarInfo = CarNaviControlInfo.getInstance();

    private TextView mCarNoText;
    private TextView mCarTypeText;
    private CardView mCVOperateGuide;
    private CardView mCVRouteDrawing;

    private OnCarNaviTypeChangedListener mOnCarNaviTypeChangedListener;

    /**
     * 是否可以在控制面板显示货车导航
     */
    private boolean mCanShowTruck = false;

    private View mRoot;
    /**
     * Supplied by the host and forwarded when the route drawing card is tapped; while it is null,
     * those taps do nothing.
     */
    private View.OnClickListener mRouteDrawingClickListener;

    /**
     * Asks the host activity for analytics parameters when it implements IUtCustom. Any exception
     * or null result gives an empty HashMap, so callers never receive null. Callers that add keys
     * first pass the result through TmsUtUtil.cloneParamsNotNull.
     */
    private Map<String,String> getPageParams()
    {
        Map<String,String> ret = null;
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof IUtCustom) {
                ret = ((IUtCustom) activity).getPageParams();
            }
        }
        catch (Exception e ) {
            e.printStackTrace();
        }
        if (ret == null)
            ret = new HashMap<>();
        return  ret;

    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Passes false for attachToRoot because the Fragment framework attaches the returned view
        // to the container itself.
        return inflater.inflate(R.layout.car_manage_view, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the truck flag on each resume so a choice saved earlier is applied again. If
        // the entry or its enable key is missing, the current in-memory value is kept, and cache
        // errors are only printed.
        try {
            JSONObject jsonObject = HxCacheSdk.getInstance().getCache(IS_TRUCK_KEY, "all");
            if (jsonObject != null && jsonObject.containsKey(ENABLE_KEY)) {
                mCarInfo.isTruck = jsonObject.getBoolean(ENABLE_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the restore so the type label matches the reloaded flag.
        refreshView();
    }

    /**
     * 判断当前用户是否具备导航权限
     *
     * @param orgId
     */
    public void checkNavPermission(String orgId, String requestOrigin) {
        // Builds a navigation config query for the given org ids and origin with the
        // ROUTE_PLANNING scene. The answer arrives asynchronously in the listener. Until then
        // mCanShowTruck keeps its value, which starts as false, so the picker offers only bus
        // mode.
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.cnsc.tmsx.os.navigation.config.query";
        mtopRequestParams.version = "1.0";
        JSONObject data = new JSONObject();
        data.put("orgIds", orgId);
        data.put("requestOrigin", requestOrigin);
        data.put("scene", "ROUTE_PLANNING");
        mtopRequestParams.data = data;
        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<NavigationJumpPOJO, Object>() {
            @Override
            public void onSuccess(NavigationJumpPOJO response, Map<String, List<String>> headerFields) {
                // mCanShowTruck changes only when both the response and its data are present;
                // otherwise the previous value stays.
                try {
                    if (response != null && response.getData() != null)
                        mCanShowTruck = response.getData().canShowTruck();
                } catch (Exception e) {
                    LogUtil.e(TAG, "checkNavPermission parse response error", e);
                }
                //如果当前使用货车导航，但实际无货车导航权限，则重置为客车
                if (!mCanShowTruck && mCarInfo.isTruck) {
                    mCarInfo.isTruck = false;
                    //同时修改入缓存
                    try {
                        HxCacheSdk hxCacheSdk = HxCacheSdk.getInstance();
                        JSONObject jsonObject = new JSONObject();
                        // In this branch mCanShowTruck is false, so the cache is written with
                        // enable=false, matching the reset in-memory flag.
                        jsonObject.put(ENABLE_KEY, mCanShowTruck);
                        hxCacheSdk.saveCache(IS_TRUCK_KEY, "all", jsonObject);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "checkNavPermission reset isTruck cache error", e);
                    }
                    // Refresh and notify happen only when the mode really changed from truck to
                    // bus, not on every response.
                    refreshView();
                    if (mOnCarNaviTypeChangedListener != null) {
                        mOnCarNaviTypeChangedListener.onCarTypeChanged();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headerFields, Object data) {
                // A failure only hides the truck option in the picker; mCarInfo.isTruck and the
                // cache are left as they were.
                LogUtil.e(TAG, "checkNavPermission failed: " + errorCode + ", " + errorMsg);
                //查询失败，设置为不显示货车导航
                mCanShowTruck = false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so setVisibility can toggle the whole panel later.
        mRoot = view;
        view.findViewById(R.id.car_info_btn).setOnClickListener(this);
        view.findViewById(R.id.car_type_switch_btn).setOnClickListener(this);
        mCarNoText = (TextView) view.findViewById(R.id.car_no_text);
        mCarTypeText = (TextView) view.findViewById(R.id.car_type_text);
        mCVOperateGuide = (CardView) view.findViewById(R.id.cv_operateGuide);
        mCVRouteDrawing = (CardView) view.findViewById(R.id.cv_routeDrawing);
        // The route drawing card is optional in the layout, hence the null check before wiring it.
        if (mCVRouteDrawing != null) {
            mCVRouteDrawing.setOnClickListener(this);
        }
    }

    /**
     * The plate is shortened to its first character and last two, e.g. "X12345" becomes "X...45".
     * A plate that is empty, null or at most three characters long shows "--" instead.
     */
    public void refreshView() {
        mCarTypeText.setText(mCarInfo.isTruck ? CAR_TYPE_TRUCK : CAR_TYPE_MINIBUS);
        //车牌号显示首位和后两位
        if (!TextUtils.isEmpty(mCarInfo.license) && mCarInfo.license.length() > 3) {
            mCarNoText.setText(mCarInfo.license.charAt(0) + "..." + mCarInfo.license.substring(mCarInfo.license.length() - 2));
        } else {
            mCarNoText.setText("--");
        }
    }

    /**
     * The stored listener fires after the user picks a type in the picker, or after
     * checkNavPermission resets truck mode to bus.
     */
    public void setOnCarInfoChangedListener(OnCarNaviTypeChangedListener listener) {
        mOnCarNaviTypeChangedListener = listener;
    }

    public void setOnRouteDrawingClickListener(View.OnClickListener onRouteDrawingClickListener) {
        mRouteDrawingClickListener = onRouteDrawingClickListener;
    }

    /**
     * Toggles the root view saved in onViewCreated.
     */
    public void setVisibility(int visibility) {
        mRoot.setVisibility(visibility);
    }

    /**
     * Nineteen heights from 1 to 10 in steps of 0.5; picker index i stands for HEIGHT_LIST[i].
     * Labels come from float concatenation, so the first reads "1.0米".
     */
    private static final float[] HEIGHT_LIST = {1, 1.5f, 2, 2.5f, 3, 3.5f, 4, 4.5f, 5, 5.5f, 6, 6.5f, 7, 7.5f, 8, 8.5f, 9, 9.5f, 10};

    /**
     * Offers 100 entries, "1吨" to "100吨". Picker index n maps to n + 1 tonnes, so index 24 sets
     * both load and weight to 25.
     */
    private void clickCarInfoWeightBtn() {
        TmsUtUtil.click(getPageName(),TmsUtConstants.Click.click_navCarWeight,getPageParams());
        List<String> weightList = new ArrayList<>();
        for (int i = 1; i <= 100; i++) {
            weightList.add(i + "吨");
        }

        SelectInfoView selectInfoView = new SelectInfoView(getContext(),
                "选择本次装货后，车辆实际总重量",
                "此重量仅在本次导航生效",
                weightList, new OnOptionsSelectListener2() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The range check ignores indexes outside the 100 entries, leaving the stored
                // weight unchanged.
                if (options1 >= 0 && options1 < 100) {
                    mCarInfo.load = mCarInfo.weight = options1 + 1;
                    refreshView();
                }

                // The confirm event is sent even when the index was rejected, carrying the
                // current, unchanged weight.
                Map<String,String> map = TmsUtUtil.cloneParamsNotNull(getPageParams());
                map.put(TmsUtConstants.Key.weight,mCarInfo.weight+"");
                TmsUtUtil.click(getPageName(),TmsUtConstants.Click.click_dialog_navCarWeight_confirm,map);
            }
            @Override
            public void onClickCancel() {
                TmsUtUtil.click(getPageName(),TmsUtConstants.Click.click_dialog_navCarWeight_cancel,getPageParams());
            }

        });
        // Preselects the stored weight: 25 gives index 24, and the cast truncates, so 25.7 also
        // gives 24. A weight outside 1 to 100 starts at index 0.
        int selectIndex = 0;
        if (mCarInfo.weight >= 1 && mCarInfo.weight <= 100)
            selectIndex = (int) mCarInfo.weight - 1;

        selectInfoView.view.setSelectOptions(selectIndex);
        selectInfoView.view.show();
    }

    //选择车高
    private void clickCarInfoHeightBtn() {
        // Follows the same flow as the weight picker, but writes only mCarInfo.height.
        TmsUtUtil.click(getPageName(),TmsUtConstants.Click.click_navCarHeight,getPageParams());

        List<String> heightList = new ArrayList<>();
        for (int i = 0; i < HEIGHT_LIST.length; i++) {
            heightList.add(HEIGHT_LIST[i] + "米");
        }

        SelectInfoView selectInfoView = new SelectInfoView(getContext(),
                "选择本次装货后，车辆实际总高度",
                "此高度仅在本次导航生效",
                heightList, new OnOptionsSelectListener2() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (options1 >= 0 && options1 < HEIGHT_LIST.length) {
                    mCarInfo.height = HEIGHT_LIST[options1];
                    refreshView();
                }
                Map<String,String> map = TmsUtUtil.cloneParamsNotNull(getPageParams());
                map.put(TmsUtConstants.Key.height,mCarInfo.height+"");
                TmsUtUtil.click(getPageName(),TmsUtConstants.Click.click_dialog_navCarHeight_confirm,map);
            }

            @Override
            public void onClickCancel() {
                TmsUtUtil.click(getPageName(),TmsUtConstants.Click.click_dialog_navCarHeight_cancel,getPageParams());
            }
        });
        // Matches the stored height by exact equality. Multiples of 0.5 are exact in binary, so a
        // stored 3.5 finds index 5, while a value such as 3.2 matches nothing and leaves index 0.
        int selectIndex = 0;
        for(int i=0;i<HEIGHT_LIST.length;i++){
            if(HEIGHT_LIST[i] == mCarInfo.height){
                selectIndex = i;
            }
        }
        selectInfoView.view.setSelectOptions(selectIndex);
        selectInfoView.view.show();
    }

    @Override
    public void onClick(View v) {
        // Constructing CarInfoView or SelectCarTypeView is enough, because each constructor builds
        // and shows its own dialog.
        switch (v.getId()) {
            case R.id.car_info_btn:
                TmsUtUtil.click(getPageName(),TmsUtConstants.Click.click_navCarInfo,getPageParams());
                mCarInfoView = new CarInfoView();
                break;
            case R.id.car_type_switch_btn: {
                //选择车辆类型
                TmsUtUtil.click(getPageName(),TmsUtConstants.Click.click_navCarType,getPageParams());
                new SelectCarTypeView();
                break;
            }
            case R.id.cv_routeDrawing:
                if (mRouteDrawingClickListener != null) {
                    mRouteDrawingClickListener.onClick(v);
                }
                break;
        }

    }

    /**
     * Builds the mode picker with bus mode always first and truck mode second only when
     * mCanShowTruck is true. It uses the car_picker_view layout, whose cancel and submit buttons
     * are wired in customLayout.
     */
    private class SelectCarTypeView implements CustomListener, View.OnClickListener {

        private OptionsPickerView<String> view;

        SelectCarTypeView() {
            showCarTypePicker();
        }

        private void showCarTypePicker() {
            //决定显示哪些车型
            final ArrayList<String> displayList = new ArrayList<>();
            displayList.add(CAR_TYPE_MINIBUS);
            if (mCanShowTruck) {
                displayList.add(CAR_TYPE_TRUCK);
            }

            view = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int i, int i1, View view) {
                    // The list is rebuilt on each open, so the index check and the lookup are made
                    // against the options actually shown.
                    if (options1 >= 0 && options1 < displayList.size()) {
                        String selectType = displayList.get(options1);
                        mCarInfo.isTruck = !selectType.equals(CAR_TYPE_MINIBUS);

                        Map<String, String> map = new HashMap<>();
                        map.put("type", mCarInfo.isTruck ? CAR_TYPE_TRUCK : CAR_TYPE_MINIBUS);
                        // This mode event goes to the trans-detail page through UTStatTool,
                        // separate from the confirm click that onClick sends under getPageName.
                        UTStatTool.click(TmsUtConstants.Page.page_transDetail, TmsUtConstants.Click.CLICK_NAV_TYPE, map);

                        try {
                            HxCacheSdk hxCacheSdk = HxCacheSdk.getInstance();
                            JSONObject jsonObject = new JSONObject();
                            // Writes the same value just given to isTruck, so the cache and memory
                            // agree until the next onResume.
                            jsonObject.put(ENABLE_KEY, !selectType.equals(CAR_TYPE_MINIBUS));
                            hxCacheSdk.saveCache(IS_TRUCK_KEY, "all", jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        refreshView();
                        if (mOnCarNaviTypeChangedListener != null) {
                            mOnCarNaviTypeChangedListener.onCarTypeChanged();
                        }
                    }
                }
            })
                    .setLayoutRes(R.layout.car_picker_view, this)
                    .build();

            view.setPicker(displayList);
            // Index 1 exists only when truck mode is listed; otherwise the single bus entry at
            // index 0 is chosen.
            if(mCanShowTruck){
                view.setSelectOptions(mCarInfo.isTruck ? 1 : 0);
            }else{
                view.setSelectOptions(0);
            }
            view.show();
        }

        @Override
        public void customLayout(View v) {
            v.findViewById(com.milavan.sdk.base.R.id.btnCancel).setOnClickListener(this);
            v.findViewById(com.milavan.sdk.base.R.id.btnSubmit).setOnClickListener(this);
        }

        /**
         * On submit, returnData passes the current selection to the select listener above, which
         * updates isTruck. The confirm event then reports "1" for truck mode and "0" for bus mode.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.milavan.sdk.base.R.id.btnCancel:
                    TmsUtUtil.click(getPageName(),TmsUtConstants.Click.click_dialog_navCarType_cancel,getPageParams());
                    view.dismiss();
                    break;
                case com.milavan.sdk.base.R.id.btnSubmit:
                    view.returnData();
                    view.dismiss();
                    Map<String,String> map = TmsUtUtil.cloneParamsNotNull(getPageParams());
                    map.put(TmsUtConstants.Key.type,!mCarInfo.isTruck?"0":"1");
                    TmsUtUtil.click(getPageName(),TmsUtConstants.Click.click_dialog_navCarType_confirm,map);
                    break;
            }
        }
    }

    /**
     * Adds a cancel callback; SelectInfoView calls it only when the listener it was given is of
     * this type.
     */
    public interface OnOptionsSelectListener2 extends OptionsPickerView.OnOptionsSelectListener {
        void onClickCancel();
    }

    /**
     * Provides a single-column picker with a title and subtitle, used for both weight and height.
     * The picker field is left non-private so callers can preselect an index and show it.
     */
    private class SelectInfoView implements CustomListener, View.OnClickListener {
        final OptionsPickerView<String> view;
        private final String title;
        private final String subTitle;

        private OptionsPickerView.OnOptionsSelectListener mListener;

        SelectInfoView(
                Context context,
                String title,
                String subTitle,
                List<String> displayList,
                OptionsPickerView.OnOptionsSelectListener listener
        ) {
            this.title = title;
            this.subTitle = subTitle;

            // Kept so the cancel button can reach onClickCancel; the builder receives the same
            // listener for selections.
            mListener = listener;

            view = new OptionsPickerView.Builder(context, listener)
                    .setLayoutRes(R.layout.car_info_select_view, this)
                    .build();

            view.setPicker(displayList);
        }

        /**
         * Fills the custom layout. title and subTitle are assigned before the builder runs in the
         * constructor, so they are ready when this runs.
         */
        @Override
        public void customLayout(View v) {
            TextView titleTextView = (TextView) v.findViewById(R.id.title_text);
            titleTextView.setText(title);
            TextView subTitleTextView = (TextView) v.findViewById(R.id.sub_title_text);
            subTitleTextView.setText(subTitle);
            v.findViewById(com.milavan.sdk.base.R.id.btnCancel).setOnClickListener(this);
            v.findViewById(com.milavan.sdk.base.R.id.btnSubmit).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Cancel informs the listener before dismissing. Submit lets returnData deliver the
            // selection, and from there the caller's onOptionsSelect, before the dialog closes.
            switch (v.getId()) {
                case com.milavan.sdk.base.R.id.btnCancel:
                    if (mListener instanceof OnOptionsSelectListener2) {
                        ((OnOptionsSelectListener2) mListener).onClickCancel();
                    }
                    view.dismiss();
                    break;
                case com.milavan.sdk.base.R.id.btnSubmit:
                    view.returnData();
                    view.dismiss();
                    break;
            }
        }
    }


    /**
     * Shows a bottom-sheet card with plate, truck class, height and load, built and shown in the
     * constructor. Its manage, close, height and weight rows each close the card before acting.
     */
    private class CarInfoView implements View.OnClickListener {
        private TextView dialogCarNoText;
        private TextView dialogTypeText;
        private TextView dialogCarTotalHeightText;
        private TextView dialogCarTotalWeightText;


        private final BottomSheetDialog dialog;

        CarInfoView() {
            dialog = new BottomSheetDialog(CarManageFragment.this.getContext());
            dialog.setContentView(R.layout.car_info_card);
            // Clears the sheet container's background so only the card layout's own background is
            // visible.
            View parent = dialog.findViewById(com.mobile.auth.R.id.design_bottom_sheet);
            if (parent != null) {
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
            View manageBtn = dialog.findViewById(R.id.manage_car_info_btn);
            if (manageBtn != null) {
                manageBtn.setOnClickListener(this);
            }
            View closeBtn = dialog.findViewById(R.id.close_btn);
            if (closeBtn != null) {
                closeBtn.setOnClickListener(this);
            }

            dialogCarNoText = (TextView) dialog.findViewById(R.id.car_no_text);
            dialogTypeText = (TextView) dialog.findViewById(R.id.car_type_text);
            dialogCarTotalHeightText = (TextView) dialog.findViewById(R.id.car_total_height_text);
            dialogCarTotalWeightText = (TextView) dialog.findViewById(R.id.car_total_weight_text);

            View itemCarTotalHeight = dialog.findViewById(R.id.itemCarTotalHeight);
            if (itemCarTotalHeight != null) {
                itemCarTotalHeight.setOnClickListener(this);
            }
            View itemCarTotalWeight = dialog.findViewById(R.id.itemCarTotalWeight);
            if (itemCarTotalWeight != null) {
                itemCarTotalWeight.setOnClickListener(this);
            }

            // Maps truckType codes 1 to 4 to class labels; any other code, such as 0, falls back
            // to the generic truck label.
            dialogCarNoText.setText(mCarInfo.license);

            SparseArray<String> dic = new SparseArray<>();
            dic.put(1, "微型货车");
            dic.put(2, "轻型货车");
            dic.put(3, "中型货车");
            dic.put(4, "重型货车");

            String type = dic.get(mCarInfo.truckType);
            if (type == null) {
                type = "货车";
            }

            dialogTypeText.setText(type);
            // Shows one decimal place: a height of 3.5 reads "3.5米" and a load of 25 reads
            // "25.0吨".
            dialogCarTotalHeightText.setText(String.format("%.1f", mCarInfo.height) + "米");
            dialogCarTotalWeightText.setText(String.format("%.1f", mCarInfo.load) + "吨");

            dialog.show();
        }

        /**
         * Repeats the constructor's filling of the fields, but only while the dialog is still
         * showing.
         */
        public void refreshView() {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialogCarNoText.setText(mCarInfo.license);

                    SparseArray<String> dic = new SparseArray();
                    dic.put(1, "微型货车");
                    dic.put(2, "轻型货车");
                    dic.put(3, "中型货车");
                    dic.put(4, "重型货车");

                    String type = dic.get(mCarInfo.truckType);
                    if (type == null) {
                        type = "货车";
                    }

                    dialogTypeText.setText(type);
                    dialogCarTotalHeightText.setText(String.format("%.1f", mCarInfo.height) + "米");
                    dialogCarTotalWeightText.setText(String.format("%.1f", mCarInfo.load) + "吨");
                }
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Manage closes the card and opens the vehicle profile Weex page through
                // HxRouterSdk.
                case R.id.manage_car_info_btn:
                    TmsUtUtil.click(getPageName(),TmsUtConstants.Click.click_dialog_navCarInfo_manage,getPageParams());
                    dialog.dismiss();
                    HxRouterSdk.getInstance().openWeex("tmscy://weex/main/profile/myVehicle", null);
                    break;
                case R.id.close_btn:
                    TmsUtUtil.click(getPageName(),TmsUtConstants.Click.click_dialog_navCarInfo_cancel,getPageParams());
                    dialog.dismiss();
                    break;
                case R.id.itemCarTotalHeight:
                    dialog.dismiss();
                    // The height and weight pickers write into mCarInfo and call the fragment's
                    // refreshView; this card is already dismissed at that point.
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
     * Shows or hides the operation guide card and sets its click handler. If the card is absent or
     * the view is not yet created, nothing happens.
     */
    public void setGuideOperate(boolean show, View.OnClickListener clickListener) {
        if (mCVOperateGuide != null) {
            mCVOperateGuide.setVisibility(show ? View.VISIBLE : View.GONE);
            mCVOperateGuide.setOnClickListener(clickListener);
        }
    }

    /**
     * Every TmsUtUtil click here uses this page name, while the type-change event in
     * SelectCarTypeView uses the trans-detail page instead.
     */
    private String getPageName()
    {
        return TmsUtConstants.Page.PAGE_CAR_MANAGE;
    }

    /**
     * Called after the navigation mode changes, whether by the user or by the permission reset.
     */
    public interface OnCarNaviTypeChangedListener {
        void onCarTypeChanged();
    }
}
