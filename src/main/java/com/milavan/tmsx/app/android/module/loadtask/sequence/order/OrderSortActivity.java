/*
 * Runs the screen where a driver reviews and reorders the delivery sequence of transport tasks,
 * with a map of numbered order markers above a draggable list. Task data arrives through the
 * public updateUI methods, which filter the full list (mTransportTaskList) down to today's or
 * tomorrow's tasks (mFilterTransportTaskList). That filtered list is then shared by the adapter,
 * the marker drawing, the presenter's route search and the save and recalculate requests. Drags,
 * moves and reversals change that list in place and redraw markers and the route. Saving sends the
 * current list order to the server and closes the screen. Departure time and address come in
 * through updateDepartureInfo, and a once-per-day reminder dialog may appear when tomorrow's tasks
 * are reported as picked up.
 */
package com.milavan.tmsx.app.android.module.loadtask.sequence.order;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.NestedScrollingChild;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.bigkoo.pickerview.TimePickerView;
import com.milavan.android.zpb.R;
import com.milavan.middleware.common.utils.PackageUtils;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.middleware.common.utils.StringUtils;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.component.amap.map.MapMarkerIconCache;
import com.milavan.tmsx.app.android.component.amap.map.drawable.Site;
import com.milavan.tmsx.app.android.component.picker.DateInfo;
import com.milavan.tmsx.app.android.component.picker.PickerUtil;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.data.jiazhuang.CardModelParam;
import com.milavan.tmsx.app.android.module.common.api.IBaseMapPresenter;
import com.milavan.tmsx.app.android.module.common.impl.BaseMapActivity;
import com.milavan.tmsx.app.android.module.common.impl.BaseTaskAdapter;
import com.milavan.tmsx.app.android.module.common.impl.CarManageFragment;
import com.milavan.tmsx.app.android.module.common.impl.CarNaviControlInfo;
import com.milavan.tmsx.app.android.module.loadtask.sequence.SiteSortContract;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.app.android.ut.TmsUtUtil;
import com.milavan.tmsx.app.android.utils.MapUtil;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.app.android.widget.NestedLinearLayout;
import com.milavan.tmsx.app.android.widget.dialog.ConfirmDialog;
import com.milavan.tmsx.middleware.mtop.BaseResponse;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;
import com.milavan.umbra.common.util.DensityUtil;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.hybridx.cpt.dialog.HxBottomSheetDialog;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.ecology.cpt.dialog.HxConfirmDialog;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the sorting view for the presenter and as the adapter's move listener, so list drags
 * call back into onItemDrag and onItemMoved.
 */
public class OrderSortActivity extends BaseMapActivity implements SiteSortContract.View,
        OrderSortAdapter.ItemMoveListener {

    /**
     * Log tag passed to the middleware logger in onItemMoved and buildOrderMarkers.
     */
    private static final String TAG = "OrderSortActivity";
    /**
     * Query parameter or intent extra key holding the day filter id read in onCreate.
     */
    public static String FIlTER_ID = "filter_id";
    public static String PAGE_FROM = "pageFrom";
    public static String INDUSTRY = "industry";
    /**
     * Filter ids stored in mFilterDateId: 0 selects the window from today's midnight and 1 selects
     * the one from tomorrow's midnight.
     */
    private static final int FILTER_TODAY = 0;
    private static final int FILTER_TOMORROW = 1;

    /**
     * Created and attached in initView, then used by onCreate after setContentView, so initView
     * has to have run before mPresenter.initData() is reached.
     */
    private OrderSortPresenter mPresenter;

    private TextView mTvFilterDate;
    private View mRlFilterDate;
    private View mLayoutListHeader;
    private TextView mBtReCalculateTime;
    private TextView mBtnSiteSortSave;
    private LinearLayout mLlEmptyView;
    private TextView mTvDepartTime;
    private TextView mTvDepartAddress;
    private TextView mTvEditDepart;
    private FrameLayout mFlDrag;
    /**
     * Kept only so onDestroy can dismiss the departure reminder if it is still showing.
     */
    private HxConfirmDialog mHxConfirmDialog;

    // 筛选的时间Id
    private int mFilterDateId;

    /**
     * Filled nowhere below; updatePlanStartTime reads mFilterOrgIdMap instead.
     */
    private HashMap<Integer, String> mFilterPlanStartTimeMap = new HashMap<>();

    /**
     * 今天or明天对应的orgId
     */
    private HashMap<Integer, String> mFilterOrgIdMap = new HashMap<>();

    /**
     * Guards the single CarNaviControlInfo refresh in updateUI: compareAndSet succeeds only the
     * first time, so later updates skip it.
     */
    private AtomicBoolean mFirstRefresh = new AtomicBoolean(false);

    private OrderSortAdapter mAdapter;

    /**
     * Last departure info from updateDepartureInfo; it is JSON-encoded into the edit page URL and
     * decides whether the reminder dialog is shown.
     */
    private DepartureInfoResponse.Data mDepartureInfo;
    /**
     * Unfiltered list from the last updateUI call, kept so switching between today and tomorrow
     * can re-filter without a new request.
     */
    private List<TransportTask> mTransportTaskList;
    // 筛选过后的岗位数据
    private List<TransportTask> mFilterTransportTaskList;

    /**
     * Set only by updateDepartureInfo; until then, jumpToEditDepartureInfo and
     * showChangeDepartureDialog just log an event and return.
     */
    private boolean hasUpdateDepartureInfo;
    /**
     * False during the first onResume, so departure info is refetched only on later resumes, such
     * as returning from the edit page.
     */
    private boolean hasFirstLoad;

    /**
     * Set by onItemDrag and onItemMoved; while true, back and the toolbar's left button ask for
     * confirmation before leaving.
     */
    private boolean hasDraged;

    /**
     * Lazily built tracking parameters; it stays null until the presenter has a load task.
     */
    private Map<String, String> mPageParams;

    /**
     * Confirming closes the screen without saving the changed order; cancelling only closes the
     * dialog.
     */
    private ConfirmDialog.OnButtonClickListener mConfirmDialogListener = new ConfirmDialog.OnButtonClickListener() {
        @Override
        public void onCancel(Dialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onConfirm(Dialog dialog) {
            dialog.dismiss();
            finish();
        }
    };
    /**
     * Handle of the one-second timer started by updateUI, disposed in onDestroy so the reminder
     * check cannot run on a destroyed screen.
     */
    private Disposable mDepartureDialogSubscribe;

    @Override
    public String getPageName() {
        return TmsUtConstants.Page.page_cardModelTransSort;
    }

    @Override
    public Map<String, String> getPageParams() {
        // Built at most once, on the first call after the presenter holds a load task; earlier
        // calls return null, which is why callers wrap it with cloneParamsNotNull.
        if (mPageParams == null && mPresenter != null && mPresenter.getLoadTask() != null) {
            TransportTask loadTask = mPresenter.getLoadTask();
            if (loadTask != null) {
                mPageParams = new HashMap<>();
                mPageParams.put(TmsUtConstants.Key.orgId, loadTask.getOrgId());
                mPageParams.put(TmsUtConstants.Key.solutionCode, loadTask.getSolutionCode());
                mPageParams.put(TmsUtConstants.Key.shipmentCode, loadTask.getShipmentCode());
                mPageParams.put(TmsUtConstants.Key.productKey, loadTask.getProductKey());
            }
        }

        return mPageParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();

            if (data != null) {
                // A deep-link URI must carry a numeric filter_id, because Integer.parseInt throws
                // NumberFormatException on null or non-numeric text.
                mFilterDateId = Integer.parseInt(data.getQueryParameter(FIlTER_ID));
                String pageFrom = data.getQueryParameter(PAGE_FROM);
                String industry = data.getQueryParameter(INDUSTRY);
                // Copies the URI values into extras, so checkCarNavPermission can read PAGE_FROM
                // the same way whether the screen was opened by URI or by explicit intent.
                getIntent().putExtra(PAGE_FROM, pageFrom);
                getIntent().putExtra(INDUSTRY, industry);
            } else {
                mFilterDateId = intent.getIntExtra(FIlTER_ID, 0);
            }
            // A -1 id falls back to today, like a missing extra. Any id other than 0 or 1 leaves
            // both filter bounds at 0 in updateUI, so no task passes the filter.
            if (mFilterDateId == -1) {
                mFilterDateId = 0;
            }
        }

        setContentView(R.layout.loadtask_activity_order_sequence);
        setToolBarTitle("路顺调整");
        mPresenter.initData();
        // A vehicle type change redraws markers and requests a new route for the same filtered
        // list, without re-centering the map.
        mCarManagerView.setOnCarInfoChangedListener(new CarManageFragment.OnCarNaviTypeChangedListener() {
            @Override
            public void onCarTypeChanged() {
                buildOrderMarkers(mFilterTransportTaskList, null);
                mPresenter.searchCardModelsRoute(mFilterTransportTaskList);
            }
        });

        // The route-drawing button runs the full updateCardModelRoute path: remove the old route,
        // redraw markers, search the route and re-center.
        mCarManagerView.setOnRouteDrawingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCardModelRoute(mFilterTransportTaskList);
            }
        });
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);

        // The adapter needs the RecyclerView for drag handling and reports drags back through the
        // ItemMoveListener set next.
        mAdapter = new OrderSortAdapter(this, mRecyclerView);
        mAdapter.setItemMoveListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_color_white));
        mPresenter = new OrderSortPresenter(getIntent());
        mPresenter.attach(this);

        mRlFilterDate = findViewById(R.id.rl_filter_date);
        mTvFilterDate = (TextView) findViewById(R.id.tv_filter_date);

        // Only id 1 shows the tomorrow label; every other id shows today, which matches the -1
        // fallback in onCreate.
        if (mFilterDateId == FILTER_TOMORROW) {
            mTvFilterDate.setText(getResources().getString(R.string.tmsx_tomorrow));
        } else {
            mTvFilterDate.setText(getResources().getString(R.string.tmsx_today));
        }

        mBtReCalculateTime = findViewById(R.id.btnDestAddressSetting);
        mBtnSiteSortSave = findViewById(R.id.btnSiteSortSave);

        mBtReCalculateTime.setText(getResources().getString(R.string.tmsx_recalculate_time));
        // The recalculate button stays hidden, though its click handler below is still wired, and
        // updateUI still recolours it.
        mBtReCalculateTime.setVisibility(View.GONE);

        mCarManagerView.setVisibility(View.VISIBLE);

        // Drawer dragging is off, so the panel only changes height through taps on the list
        // header.
        enableDrawerLayout(false);

        mLayoutListHeader = findViewById(R.id.layout_list_header);
        mLayoutListHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the panel's current layout height to decide which way to toggle.
                int curHeight = mDrawerLayout.getLayoutParams().height;

                LogUtil.log("SiteSortActivity >> ListHeader (curHeight) = " + curHeight);

                // A negative height is MATCH_PARENT, i.e. the panel is expanded; it collapses
                // back to the fixed 325dp height and sits just below the map's top area.
                if (curHeight < 0) {
                    mDrawerLayout.setY(mMapView.getHeight());
                    mDrawerLayout.getLayoutParams().height = getSpaceHeight();
                    mDrawerLayout.requestLayout();
                    trackSortArrow(false);
                } else {
                    // scrollToTop is posted so it runs after the relayout with the new height.
                    mDrawerLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mDrawerLayout.requestLayout();
                    mDrawerLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mDrawerLayout.scrollToTop();
                        }
                    });
                    trackSortArrow(true);
                }
            }
        });

        // Disabled until updateUI supplies data, so the date dialog never re-filters a null
        // mTransportTaskList.
        mRlFilterDate.setEnabled(false);
        mRlFilterDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateChooseDialog();
            }
        });

        mBtReCalculateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reCalculateTime();
            }
        });

        mBtnSiteSortSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortedResult();
            }
        });

        mFlDrag = (FrameLayout) findViewById(R.id.fl_drag);
        mLlEmptyView = (LinearLayout) findViewById(R.id.ll_empty);

        // 发车时间和发车地址
        mTvDepartTime = (TextView) findViewById(R.id.tv_depart_time);
        mTvDepartAddress = (TextView) findViewById(R.id.tv_depart_address);
        mTvEditDepart = (TextView) findViewById(R.id.tv_edit_depart);
        mTvEditDepart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToEditDepartureInfo();
            }
        });
        // 岗位排序反转
        findViewById(R.id.tv_invert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortInvert();
            }
        });

        // 将地图 Logo 的底部边距设为负值，使其移出可见区域
        mAMap.getUiSettings().setLogoBottomMargin(-100);
    }

    /**
     * Opens the editing page with the current departure info, and logs the click with a flag
     * saying whether info was ready.
     */
    private void jumpToEditDepartureInfo() {

        // Until departure info has arrived, the click is only tracked as unsuccessful and nothing
        // opens.
        if(!hasUpdateDepartureInfo){
            Map<String, String> trackMap = new HashMap<>();
            trackMap.put("clickSuccess", "false");
            UTStatTool.event("click_edit_departureInfo", trackMap);
            return;
        }

        final String DEPARTURE_INFO_URL = "tmscy://weex/main/other/path/editDepartureInfo";

        final String DATA_PARAMS = "?data=";
        String url = DEPARTURE_INFO_URL;
        // Without departure info the page opens with no data parameter; otherwise the info is
        // serialized to JSON and URI-encoded as the data query value.
        if (mDepartureInfo != null) {
            url += DATA_PARAMS + Uri.encode(JSON.toJSONString(mDepartureInfo));
        }
        // The router may return no intent; in that case nothing starts, but the click is still
        // tracked as successful below.
        Intent editDepartIntent = RouterManager.getInstance().openUrl(this, url);
        if (editDepartIntent != null) {
            startActivity(editDepartIntent);
        }

        Map<String, String> trackMap = new HashMap<>();
        trackMap.put("clickSuccess", "true");
        UTStatTool.event("click_edit_departureInfo", trackMap);

    }

    /**
     * 展示设置预计开始时间窗口
     */
    private void showTimeChooseDialog(String time) {
        DateInfo dateInfo = new DateInfo();

        // The picker spans a whole day in HH:mm; an empty preset time starts it at 00:00.
        dateInfo.format = "HH:mm";
        dateInfo.max = "23:59";
        dateInfo.min = "00:00";
        if (!TextUtils.isEmpty(time)) {
            dateInfo.value = time;
        } else {
            dateInfo.value = "00:00";
        }

        TimePickerView timePickerView = PickerUtil.createTimePicker(this, dateInfo, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Builds a zero-padded HH:mm string. For example, 9 hours and 5 minutes becomes
                // "09:05" before it is sent to updatePlanStartTime.
                int hour = date.getHours();
                int minute = date.getMinutes();
                StringBuilder builder = new StringBuilder();
                if (hour < 10) {
                    builder.append("0");
                }
                builder.append(hour).append(":");
                if (minute < 10) {
                    builder.append("0");
                }
                builder.append(minute);
                updatePlanStartTime(builder.toString());
            }
        });
        timePickerView.show();
    }

    /**
     * 更新或设置预计发车时间
     *
     * @param time
     */
    private void updatePlanStartTime(final String time) {
        MtopRequestParams request = new MtopRequestParams();
        request.api = "mtop.cn.tmsx.transocean.driver.updateDriverDepartureTimeForCp";
        Map<String, Object> paramMap = new HashMap<>();
        // Uses the orgId that updateUI recorded for the current day filter; it is null if no
        // non-empty list has been shown for that day.
        paramMap.put("orgId", mFilterOrgIdMap.get(mFilterDateId));
        paramMap.put("departureTime", time);
        request.data = new JSONObject(paramMap);
        // Success is ignored; only a failure gives feedback, by showing the server's error
        // message.
        HxNetworkSdk.getInstance().requestMtop(request, new HxRequestListener<BaseResponse, Object>() {

            @Override
            public void onSuccess(BaseResponse responseData, Map<String, List<String>> headers) {
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headers, Object hint) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * 保存岗位顺序
     */
    private void saveSortedResult() {
        // An empty or missing filtered list sends nothing, so the button has no effect while the
        // empty view is shown.
        if (null == mFilterTransportTaskList || 0 == mFilterTransportTaskList.size()) {
            return;
        }
        MtopRequestParams request = new MtopRequestParams();
        request.api = "mtop.milavan.tmsx.practice.furniture.operate.saveReCalcuPlanTime";
        Map<String, Object> paramMap = new HashMap<>();
        // The request identifies the driver and app version; coordinates are added only when a
        // last known location exists.
        paramMap.put("driverUserId", UserManager.getInstance().getCnUserId());
        paramMap.put("frontVersion", PackageUtils.getAppVersionInfo().appVersion);
        AMapLocation lastKnownLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (null != lastKnownLocation) {
            paramMap.put("longitude", lastKnownLocation.getLongitude());
            paramMap.put("latitude", lastKnownLocation.getLatitude());
        }
        // The sequence is carried by list position alone: each task becomes a map holding only its
        // converted card models, in current on-screen order.
        List<Map<String, Object>> taskList = new ArrayList<>();
        for (TransportTask transportTask : mFilterTransportTaskList) {
            List<Object> cardModelList = new ArrayList<>();
            for (CardModel cardModel : transportTask.getCardModels()) {
                cardModelList.add(CardModelParam.getCardModelParam(cardModel));
            }
            HashMap<String, Object> taskMap = new HashMap<>();
            taskMap.put("cardModels", cardModelList);
            taskList.add(taskMap);
        }
        // The task list is serialized to a JSON string and nested as one string field inside the
        // request data.
        paramMap.put("transportTaskVOList", JSONObject.toJSONString(taskList));
        request.data = new JSONObject(paramMap);
        HxNetworkSdk.getInstance().requestMtop(request, new HxRequestListener<SortTasksResponse, Object>() {

            @Override
            public void onSuccess(SortTasksResponse responseData, Map<String, List<String>> headers) {
                ToastUtil.show("保存成功");
                finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headers, Object hint) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * 重新计算时间
     */
    private void reCalculateTime() {
        // Sends the same payload as saveSortedResult, but to the recalculation API, and keeps the
        // screen open.
        if (null == mFilterTransportTaskList || 0 == mFilterTransportTaskList.size()) {
            return;
        }
        MtopRequestParams request = new MtopRequestParams();
        request.api = "mtop.milavan.tmsx.practice.furniture.operate.reCalculatePlanTime";
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("driverUserId", UserManager.getInstance().getCnUserId());
        paramMap.put("frontVersion", PackageUtils.getAppVersionInfo().appVersion);
        AMapLocation lastKnownLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (null != lastKnownLocation) {
            paramMap.put("longitude", lastKnownLocation.getLongitude());
            paramMap.put("latitude", lastKnownLocation.getLatitude());
        }
        List<Map<String, Object>> taskList = new ArrayList<>();
        for (TransportTask transportTask : mFilterTransportTaskList) {
            List<Object> cardModelList = new ArrayList<>();
            for (CardModel cardModel : transportTask.getCardModels()) {
                cardModelList.add(CardModelParam.getCardModelParam(cardModel));
            }
            HashMap<String, Object> taskMap = new HashMap<>();
            taskMap.put("cardModels", cardModelList);
            taskList.add(taskMap);
        }
        paramMap.put("transportTaskVOList", JSON.toJSONString(taskList));
        request.data = new JSONObject(paramMap);
        HxNetworkSdk.getInstance().requestMtop(request, new HxRequestListener<SortTasksResponse, Object>() {

            @Override
            public void onSuccess(SortTasksResponse responseData, Map<String, List<String>> headers) {
                if (null != responseData && null != responseData.getData() && null != responseData.getData().getTransportTaskList()) {
                    updateUI(responseData.getData().getTransportTaskList());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headers, Object hint) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * Offers today (index 0) and tomorrow (index 1); the chosen text goes straight into the filter
     * label.
     */
    private void showDateChooseDialog() {
        HxBottomSheetDialog.Builder builder = new HxBottomSheetDialog.Builder();
        final ArrayList<String> items = new ArrayList<>();
        items.add("今天");
        items.add("明天");

        builder.lists(items, new HxBottomSheetDialog.OnBtnItemClickListener() {
            @Override
            public boolean onItemClick(HxBottomSheetDialog dialog, int index) {
                final String BTN_TEXT = items.get(index);
                mTvFilterDate.setText(BTN_TEXT);
                // Re-filters only when the choice differs from the current id, reusing the last
                // full list instead of issuing a new request.
                if ("今天".equals(BTN_TEXT)) {
                    if (mFilterDateId == FILTER_TOMORROW) {
                        mFilterDateId = FILTER_TODAY;
                        updateUI(mTransportTaskList);
                    }
                } else {
                    if (mFilterDateId != FILTER_TOMORROW) {
                        mFilterDateId = FILTER_TOMORROW;
                        updateUI(mTransportTaskList);
                    }
                }
                return false;
            }
        }).cancelText("取消", new HxBottomSheetDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(HxBottomSheetDialog dialog) {
                return false;
            }
        });
        HxBottomSheetDialog dialogLayer = new HxBottomSheetDialog(this);
        dialogLayer.setBuilder(builder);
        dialogLayer.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, where the presenter already loads data; later resumes
        // refresh departure info, for example after editing it.
        if(hasFirstLoad){
            mPresenter.getDepartureInfo();
        }
        hasFirstLoad = true;
    }

    /**
     * @param toUp true 为向上滑动
     *             false 为向下滑动
     */
    private void trackSortArrow(boolean toUp) {
        // Sends a panel-up or panel-down click event with a null-safe copy of the page parameters.
        if (toUp) {
            Map<String, String> pageparams = TmsUtUtil.cloneParamsNotNull(getPageParams());
            TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_panelUp, pageparams);
        } else {
            Map<String, String> pageparams = TmsUtUtil.cloneParamsNotNull(getPageParams());
            TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_panelDown, pageparams);
        }
    }

    /**
     * Reverses the visible sequence in place, hands the same list to the adapter and redraws
     * markers and route for the new order.
     */
    private void sortInvert() {
        if (mFilterTransportTaskList == null) {
            return;
        }
        Collections.reverse(mFilterTransportTaskList);
        mAdapter.setTransportTasks(mFilterTransportTaskList);
        updateCardModelRoute(mFilterTransportTaskList);

        HashMap<String, String> params = new HashMap<>();
        TmsUtUtil.click(getPageName(), "sort_invert", params);
    }

    /**
     * scrollToPositionWithOffset with offset 0 puts the item at the top of the list; any
     * exception, such as a different layout manager type, is only printed.
     */
    private void scroll2Position(int position) {
        try {
            mRecyclerView.scrollToPosition(position);
            LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            manager.scrollToPositionWithOffset(position, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the flag to the drawer; initView disables it.
     */
    private void enableDrawerLayout(boolean enable) {
        LogUtil.log("SiteSortActivity >> enableDrawerLayout (enable) = " + enable);
        mDrawerLayout.setEnable(enable);
    }

    @Override
    public boolean canChildScrollUp(NestedLinearLayout parent, NestedScrollingChild child) {
        LogUtil.log("SiteSortActivity >> canChildScrollUp");
        return false;
    }

    @Override
    public boolean canChildScrollDown(NestedLinearLayout parent, NestedScrollingChild child) {
        boolean result = super.canChildScrollDown(parent, child);
        LogUtil.log("SiteSortActivity >> canChildScrollDown (result) = " + result);
        return result;
    }

    @Override
    public void onScrollEnd(boolean top) {
        LogUtil.log("SiteSortActivity >> onScrollEnd (top) = " + top);
    }

    /**
     * Collapsed panel height of 325dp in pixels; at a density of 3 this is 975px.
     */
    @Override
    protected int getSpaceHeight() {
        return DensityUtil.dip2px(this, 325);
    }

    @Override
    public void onGlobalLayout() {
        super.onGlobalLayout();

        mDrawerLayout.getLayoutParams().height = getSpaceHeight();
        mDrawerLayout.requestLayout();
    }

    @Override
    protected IBaseMapPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected BaseTaskAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onToolBarRightClick() {

    }

    @Override
    protected boolean onToolBarLeftClick() {
        if(hasDraged){
            showHintDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if(hasDraged){
            showHintDialog();
        } else{
            finish();
        }
    }

    private void showHintDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("返回至运输单详情页面");
        confirmDialog.setMessage("返回后，配送顺序将不被保存，是否继续？");
        confirmDialog.setCancelButtonText("取消");
        confirmDialog.setConfirmButtonText("确定");
        confirmDialog.setListener(mConfirmDialogListener);
        confirmDialog.show();
    }

    @Override
    public void onItemMoved() {
        com.milavan.tmsx.middleware.utils.LogUtil.i(TAG, "onItemMoved   <---");
        hasDraged = true;
        buildOrderMarkers(mFilterTransportTaskList, null);

        //地图绘制
        mPresenter.searchCardModelsRoute(mFilterTransportTaskList);

        //列表重新绘制
        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        com.milavan.tmsx.middleware.utils.LogUtil.i(TAG, "onItemMoved   --->");
    }

    @Override
    protected void onMarkerClick(Marker marker) {
        Object markerObj = marker.getObject();
        if (markerObj == null) {
            return;
        }
        // Marker data is the order code set in buildOrderMarkers. Clicking the third task's marker
        // matches index 2, scrolls the list there and redraws with that marker highlighted.
        String markOrderCode = (String) markerObj;


        int size = mFilterTransportTaskList.size();
        for (int i = 0; i < size; i++) {
            // Matches only each task's first card model, the same one buildOrderMarkers draws, so
            // list index and marker number line up.
            CardModel cardModel = mFilterTransportTaskList.get(i).getCardModels().get(0);
            if (StringUtils.isEquals(cardModel.getOrderCode(), markOrderCode)) {
                scroll2Position(i);
                buildOrderMarkers(mFilterTransportTaskList, markOrderCode);
                break;
            }
        }
    }

    @Override
    public void onItemDrag(TransportTask transportTask) {
        hasDraged = true;
        // Uses the first card model, like the markers; tasks without coordinates mark the order as
        // changed but leave the map alone.
        CardModel cardModel = transportTask.getCardModels().get(0);
        double[] lonLat = cardModel.parseLonLat();
        if (lonLat == null) {
            return;
        }
        // parseLonLat returns [longitude, latitude], while LatLng takes latitude first, hence the
        // swapped indices. The camera pans without changing zoom.
        LatLng latLng = new LatLng(lonLat[1], lonLat[0]);
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        buildOrderMarkers(mFilterTransportTaskList, cardModel.getOrderCode());
    }

    @Override
    public void onUpdateSequence(boolean result) {
        if (result) {
            finish();
        }
    }

    /**
     * Default entry that also requests a new route for the filtered list.
     */
    public void updateUI(List<TransportTask> transportTaskList) {
        updateUI(transportTaskList, true);
    }

    /**
     * 根据时间筛选，将列表数据无分页显示
     *
     * @param transportTaskList
     */
    public void updateUI(List<TransportTask> transportTaskList, boolean calculateRoute) {
        // Stored before filtering, so later date switches can re-filter this same list.
        mTransportTaskList = transportTaskList;

        // Enables the date selector now that mTransportTaskList holds data.
        mRlFilterDate.setEnabled(true);
        long startTimeFilter = 0;
        long endTimeFilter = 0;

        // Builds a half-open window [start, end). For today it runs from local midnight to the
        // next midnight; a task reserved exactly at the next midnight counts as tomorrow.
        if (mFilterDateId == FILTER_TODAY) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            startTimeFilter = cal.getTimeInMillis();
            cal.add(Calendar.DATE, 1);
            endTimeFilter = cal.getTimeInMillis();
        } else if (mFilterDateId == FILTER_TOMORROW) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.add(Calendar.DATE, 1);
            startTimeFilter = cal.getTimeInMillis();
            cal.add(Calendar.DATE, 1);
            endTimeFilter = cal.getTimeInMillis();
        }
        // The tomorrow window is computed whatever the filter is, because the reminder check
        // always looks at tomorrow's tasks.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, 1);
        long tomorrowStart = cal.getTimeInMillis();
        cal.add(Calendar.DATE, 1);
        long tomorrowEnd = cal.getTimeInMillis();
        List<TransportTask> tomorrowData = new ArrayList<>();
        List<TransportTask> currentDateData = new ArrayList<>();
        for (TransportTask transportTask : transportTaskList) {
            // Tasks without card models are dropped from both lists, so the filtered list never
            // holds them.
            if (transportTask.getCardModels() == null || transportTask.getCardModels().size() <= 0) {
                continue;
            }

            // Filtering and the first vehicle refresh use the card model the adapter displays for
            // the task, not necessarily the first one.
            CardModel cardModel = mAdapter.getShowingCardModel(transportTask);
            if (mFirstRefresh.compareAndSet(false, true)) {
                // Runs for the first task of the first update only; its vehicle licence drives the
                // navigation info, and the car view refreshes when that completes.
                CarNaviControlInfo.getInstance()
                        .refresh(cardModel.getVehicleLicence(), new CarNaviControlInfo.OnRefreshCallback() {
                            @Override
                            public void onRefresh() {
                                mCarManagerView.refreshView();
                            }
                        });
            }

            long reserveStartTimeMillis = cardModel.getReserveStartTimeMillis();
            if (reserveStartTimeMillis >= startTimeFilter && reserveStartTimeMillis < endTimeFilter) {
                currentDateData.add(transportTask);
            }
            if (reserveStartTimeMillis >= tomorrowStart && reserveStartTimeMillis < tomorrowEnd) {
                tomorrowData.add(transportTask);
            }
        }

        // Replaces the shared filtered list that markers, route, save and recalculate all read.
        mFilterTransportTaskList = currentDateData;
        mAdapter.setTransportTasks(mFilterTransportTaskList);

        if (mFilterTransportTaskList.size() == 0) {

            // An empty day shows the empty view and greys out the action buttons; their click
            // handlers still return early on an empty list.
            mLlEmptyView.setVisibility(View.VISIBLE);

            mBtReCalculateTime.setTextColor(getResources().getColor(R.color.text_gray2));

            mBtnSiteSortSave.setTextColor(getResources().getColor(R.color.text_gray3));
            mBtnSiteSortSave.setBackgroundColor(getResources().getColor(R.color.gray_background2));
            mBtnSiteSortSave.setBackground(getResources().getDrawable(R.drawable.site_sort_btn_save_disable_bg));

        } else {

            mLlEmptyView.setVisibility(View.GONE);

            mBtReCalculateTime.setTextColor(getResources().getColor(R.color.text_blue));

            mBtnSiteSortSave.setTextColor(getResources().getColor(com.milavan.hunter.R.color.white));
            mBtnSiteSortSave.setBackground(getResources().getDrawable(R.drawable.site_sort_btn_save_bg));

            // Records the first task's orgId for the current day, so updatePlanStartTime can send
            // it later.
            List<CardModel> cardModels = mFilterTransportTaskList.get(0).getCardModels();
            if (cardModels != null && cardModels.size() > 0) {
                CardModel cardModel = mFilterTransportTaskList.get(0).getCardModels().get(0);
                mFilterOrgIdMap.put(mFilterDateId, cardModel.getOrgId());
            }

            // 高德地图显示车辆导航控制器
            checkCarNavPermission();
        }
        if (calculateRoute) {
            updateCardModelRoute(mFilterTransportTaskList);
        } else {
            buildOrderMarkers(mFilterTransportTaskList, null);
            resetMapViewCenter(mFilterTransportTaskList);
        }
        // 检测是否需要弹出提醒弹窗
        mDepartureDialogSubscribe = Observable
                .timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    // Runs one second after this update on the main thread; a later updateUI
                    // overwrites the stored handle, and onDestroy disposes only the last one.
                    @Override
                    public void accept(Object o) throws Exception {
                        checkChangeDepartureInfo(tomorrowData);
                    }
                });
    }

    private void checkCarNavPermission() {
        String orgIds;
        // Collects distinct, non-empty orgIds from each task's first card model and stops at 10.
        // Tasks with orgIds A, B, A, C give "A,B,C", sent with the page source.
        if (mFilterTransportTaskList != null && !mFilterTransportTaskList.isEmpty()) {
            List<String> orgIdList = new ArrayList<>();
            for (TransportTask task : mFilterTransportTaskList) {
                List<CardModel> cardModels = task.getCardModels();
                if (cardModels == null || cardModels.isEmpty()) {
                    continue;
                }
                String orgId = cardModels.get(0).getOrgId();
                if (TextUtils.isEmpty(orgId) || orgIdList.contains(orgId)) {
                    continue;
                }
                orgIdList.add(orgId);
                if (orgIdList.size() >= 10) {
                    break;
                }
            }
            orgIds = TextUtils.join(",", orgIdList);
            mCarManagerView.checkNavPermission(orgIds, this.getIntent().getStringExtra(PAGE_FROM));
        } else {
            return;
        }
    }

    public void updateCardModelRoute(List<TransportTask> transportTaskList) {
        // Replaces the shared filtered list, removes the drawn route polyline and rebuilds markers
        // before asking the presenter for a new route and re-centering.
        mFilterTransportTaskList = transportTaskList;
        if (mRoute != null) {
            mRoute.remove();
        }
        buildOrderMarkers(mFilterTransportTaskList, null);
        mPresenter.searchCardModelsRoute(mFilterTransportTaskList);
        resetMapViewCenter(mFilterTransportTaskList);
    }

    /**
     * 检查是否弹出修改发车时间窗口
     */
    private void checkChangeDepartureInfo(List<TransportTask> transportTaskList) {
        // Receives tomorrow's tasks from updateUI; with none, no request is made.
        if (transportTaskList == null || transportTaskList.size() == 0) {
            return;
        }
        // Holds the time the reminder was last shown. 0 means never; a time on the same calendar
        // day as now suppresses another check today.
        long startMillis = SPUtils.instance().getLong("showChangeDeparture", 0);
        if (startMillis != 0) {
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(startMillis);
            Calendar nowCalendar = Calendar.getInstance();
            if (nowCalendar.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR)
                    && nowCalendar.get(Calendar.MONTH) == lastCalendar.get(Calendar.MONTH)
                    && nowCalendar.get(Calendar.DAY_OF_MONTH) == lastCalendar.get(Calendar.DAY_OF_MONTH)) {
                return;
            }
        }
        // Deduplicates shipment codes from each task's first card model; a set has no fixed order,
        // so the joined order can vary.
        HashSet<String> shipmentCodeSet = new HashSet<>();
        for (TransportTask transportTask : transportTaskList) {
            if (transportTask == null || transportTask.getCardModels() == null || transportTask.getCardModels().size() <= 0) {
                continue;
            }
            shipmentCodeSet.add(transportTask.getCardModels().get(0).getShipmentCode());
        }
        if (shipmentCodeSet.size() == 0) {
            return;
        }
        StringBuilder shipmentCodeBuilder = new StringBuilder();
        for (String shipmentCode : shipmentCodeSet) {
            shipmentCodeBuilder.append(shipmentCode);
            shipmentCodeBuilder.append(",");
        }
        // Drops the trailing comma, e.g. "S1,S2," becomes "S1,S2". The size check above keeps at
        // least one code, so the length never goes negative.
        shipmentCodeBuilder.setLength(shipmentCodeBuilder.length() - 1);


        MtopRequestParams request = new MtopRequestParams();
        request.api = "mtop.milavan.tmsx.practice.general.app.checkPackagesArePickedUp";
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("shipmentCodes", shipmentCodeBuilder.toString());
        request.data = new JSONObject(paramMap);
        // The reminder is offered only when the server reports the packages as picked up; a
        // failure just shows the error text.
        HxNetworkSdk.getInstance().requestMtop(request, new HxRequestListener<PickUpStateResponse, Object>() {
            @Override
            public void onSuccess(PickUpStateResponse responseData, Map<String, List<String>> headers) {
                if (null != responseData && null != responseData.getData() && responseData.getData().isResult()) {
                    showChangeDepartureDialog();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headers, Object hint) {
                ToastUtil.show(errorMsg);
            }
        });

    }

    /**
     * 展示提醒弹窗
     */
    private void showChangeDepartureDialog() {
        // Without loaded departure info, the dialog is skipped and only that is tracked.
        if (!hasUpdateDepartureInfo) {
            Map<String, String> trackMap = new HashMap<>();
            trackMap.put("fetchInfoBeforeDialog", "false");
            UTStatTool.event("click_edit_departureInfo", trackMap);
            return;
        }
        // The reminder appears only when departure is not from a custom address, i.e. the screen
        // shows departure from the warehouse.
        if (mDepartureInfo != null && !mDepartureInfo.getIsFromCustomAddress()) {
            mHxConfirmDialog = new HxConfirmDialog(this) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    // Lets the reminder's longer description wrap to three lines.
                    TextView tvDesc = findViewById(R.id.tvDesc);
                    tvDesc.setMaxLines(3);
                }
            };


            mHxConfirmDialog.setBuilder(new HxConfirmDialog.Builder()
                    .title("发车地点调整提醒")
                    .desc("系统检测到您已完成明日订单揽收，为保证时效精准，请准确选择明日发车地点")
                    .needBtnLeft(true)
                    .btnLeft("无需调整", new HxConfirmDialog.OnBtnClickListener() {
                        @Override
                        public boolean onClick(HxConfirmDialog dialog) {
                            dialog.dismiss();
                            return false;
                        }
                    })
                    .btnRight("设置", new HxConfirmDialog.OnBtnClickListener() {
                        @Override
                        public boolean onClick(HxConfirmDialog dialog) {
                            dialog.dismiss();
                            jumpToEditDepartureInfo();
                            return false;
                        }
                    })
            );
            // Not cancelable, so it closes only through one of its two buttons; "设置" leads on to
            // the edit page.
            mHxConfirmDialog.setCancelable(false);
            mHxConfirmDialog.show();

            // Stores the display time only when the dialog was really shown, which limits it to
            // once per calendar day.
            SPUtils.instance().putLong("showChangeDeparture", Calendar.getInstance().getTimeInMillis());
        }
        // Tracked whenever departure info was loaded, even if the custom-address case skipped the
        // dialog.
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put("fetchInfoBeforeDialog", "true");
        UTStatTool.event("click_edit_departureInfo", trackMap);
    }

    public void updateDepartureInfo(DepartureInfoResponse.Data data) {
        // Marks info as loaded even when data is null; the labels then fall back to 08:00 and
        // departure from the warehouse.
        hasUpdateDepartureInfo = true;
        this.mDepartureInfo = data;
        // 发车时间
        if (data != null && !TextUtils.isEmpty(data.getRelatedTime())) {
            mTvDepartTime.setText("发车时间: " + data.getRelatedTime());
        } else {
            mTvDepartTime.setText("发车时间: 08:00");
        }
        // 发车地点
        if (data != null && data.getIsFromCustomAddress()) {
            mTvDepartAddress.setText("发车地点: " + data.getAddress());
        } else {
            mTvDepartAddress.setText("发车地点: 从仓库出发");
        }
    }

    /**
     * 绘制订单标记
     *
     * @param transportTaskList
     */
    private void buildOrderMarkers(List<TransportTask> transportTaskList, String dragOrderCode) {
        // Clears all markers first, so an empty or null list leaves the map with no markers.
        mMapView.removeMarkers();
        if (transportTaskList == null || transportTaskList.isEmpty()) {
            com.milavan.tmsx.middleware.utils.LogUtil.e(TAG, "buildSiteMarkers, no cardModels data");
            return;
        } else {
            final MapMarkerIconCache iconCache = MapMarkerIconCache.getInstance();
            // Icon sets are sized to the list length, and icon i is the number for list position
            // i.
            iconCache.createIcons(transportTaskList.size());
            iconCache.createSiteOverIcons(transportTaskList.size());
            for (int i = 0; i < transportTaskList.size(); i++) {
                List<CardModel> cardModels = transportTaskList.get(i).getCardModels();
                CardModel cardModel = cardModels.get(0);

                // Tasks without parsable coordinates get no marker but still use their index, so
                // marker numbers stay equal to list positions.
                double[] lonLatArr = cardModel.parseLonLat();
                if (lonLatArr == null) {
                    continue;
                }
                double xSite = lonLatArr[0];
                double ySite = lonLatArr[1];
                LatLng prFrom = new LatLng(ySite, xSite);

                Site marker = new Site(mMapView);
                marker.setClickable(true);
                marker.setPosition(prFrom);
                marker.setData(cardModel.getOrderCode());
                // The order being dragged or clicked gets the drag variant of its numbered icon
                // and z-index 1, so it draws above the other markers.
                if (dragOrderCode != null && dragOrderCode.equals(cardModel.getOrderCode())) {
                    marker.setIcon(iconCache.getDragIcon(i));
                    marker.setzIndex(1);
                } else {
                    marker.setIcon(iconCache.getIcon(i));
                }
                marker.draw();
            }
        }
    }

    /**
     * 重新调整地图中心点和缩放级别
     */
    private void resetMapViewCenter(List<TransportTask> transportTaskList) {

        // Fits the camera to all task coordinates, with padding of twice the icon height so
        // markers near the edge are not cut off.
        int markerHeight = MapMarkerIconCache.getInstance().getIconHeight();
        LatLngBounds bounds = MapUtil.calculateCardModelsBound(transportTaskList);

        if (bounds != null) {
            mMapView.setBounds(bounds, markerHeight * 2, false);
        }
        // 列表为空时设置默认缩放级别
        if (transportTaskList == null || transportTaskList.isEmpty()) {
            mMapView.setZoom(14f,false);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the pending reminder timer, closes a visible reminder dialog and releases the
        // adapter's resources.
        super.onDestroy();
        if (mDepartureDialogSubscribe != null && !mDepartureDialogSubscribe.isDisposed()) {
            mDepartureDialogSubscribe.dispose();
        }
        if (mHxConfirmDialog != null && mHxConfirmDialog.isShowing()) {
            mHxConfirmDialog.dismiss();
        }
        if (mAdapter != null) {
            mAdapter.destroy();
        }
    }
}
