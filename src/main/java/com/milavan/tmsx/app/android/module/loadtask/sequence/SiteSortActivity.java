/*
 * Shows a map and a drawer list where the user reorders a load task's sites and then saves the new
 * order. The presenter, built from the launching intent, owns the load task and the site list. The
 * adapter's drag callbacks, marker taps and the invert button all work on that list and redraw the
 * map and list from it. Save goes through mPresenter.updateSequence, and onUpdateSequence closes
 * the page only on success. Back and the toolbar's left button only leave after the user confirms
 * in a dialog that the order will not be saved.
 */
package com.milavan.tmsx.app.android.module.loadtask.sequence;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.NestedScrollingChild;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.milavan.android.zpb.R;
import com.milavan.middleware.common.utils.StringUtils;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.module.common.api.IBaseMapPresenter;
import com.milavan.tmsx.app.android.module.common.impl.BaseMapActivity;
import com.milavan.tmsx.app.android.module.common.impl.BaseTaskAdapter;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.app.android.ut.TmsUtUtil;
import com.milavan.tmsx.app.android.widget.NestedLinearLayout;
import com.milavan.tmsx.app.android.widget.dialog.ConfirmDialog;
import com.milavan.umbra.common.util.DensityUtil;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 调整派送顺序
 */
public class SiteSortActivity extends BaseMapActivity implements SiteSortContract.View,
        SiteSortAdapter.ItemMoveListener {
    private static final String TAG = "SiteSortActivity";

    private SiteSortContract.Presenter mPresenter;
    private SiteSortAdapter mAdapter;

    private View mIcInvert;
    private ImageView mIcSortArrow;
    private TextView mTvSortArrow;
    private View mBtnSortArrow;
    private TextView mBtnDestAddressSetting;
    private TextView mBtnSiteSortSave;
    private View mLayoutListHeader;

    /**
     * Analytics parameters, built lazily by getPageParams and cached after the first successful
     * build.
     */
    private Map<String, String> mPageParams;

    @Override
    public String getPageName() {
        return TmsUtConstants.Page.page_transDetailSort;
    }

    @Override
    public Map<String, String> getPageParams() {
        // Stays null and is retried on later calls until the presenter exists and returns a load
        // task. After that, the same map is returned and later changes to the task are not
        // reflected.
        if (mPageParams == null && mPresenter != null && mPresenter.getLoadTask() != null) {
            TransportTask transportTask = mPresenter.getLoadTask();
            if (transportTask != null) {
                mPageParams = new HashMap<>();
                mPageParams.put(TmsUtConstants.Key.orgId, transportTask.getOrgId());
                mPageParams.put(TmsUtConstants.Key.solutionCode, transportTask.getSolutionCode());
                mPageParams.put(TmsUtConstants.Key.shipmentCode, transportTask.getShipmentCode());
                mPageParams.put(TmsUtConstants.Key.productKey, transportTask.getProductKey());
            }
        }
        return mPageParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadtask_activity_sequence);

        setToolBarTitle("调整派送顺序");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The adapter is created and wired before the presenter, so the list exists when the
        // presenter attaches to this view.
        mAdapter = new SiteSortAdapter(mRecyclerView);
        mAdapter.setItemMoveListener(this);
        mAdapter.setHeaderListener(new SiteSortAdapter.HeaderListener() {
            @Override
            public void onSortInvertClick() {
                sortInvert();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_color_white));

        // Callbacks that use mPresenter, such as sortInvert, onItemMoved and the save button,
        // assume this assignment has already happened.
        mPresenter = new SiteSortPresenter(getIntent());
        mPresenter.attach(this);

        // Checks navigation permission for the organisation id taken from the launching intent,
        // under the key for adjusting route sequence.
        String orgId = IntentHelper.getOrgId(getIntent());
        mCarManagerView.checkNavPermission(orgId,
                "loadtask_detail_adjust_route_sequence");

        mIcInvert = findViewById(R.id.ic_invert);
        mBtnDestAddressSetting = (TextView) findViewById(R.id.btnDestAddressSetting);
        mBtnSiteSortSave = (TextView) findViewById(R.id.btnSiteSortSave);
        mCarManagerView.setVisibility(View.VISIBLE);

        // Disables the drawer's own enable flag, so the list header click below is the panel's
        // only size control in this activity.
        enableDrawerLayout(false);

        mLayoutListHeader = findViewById(R.id.layout_list_header);
        mLayoutListHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int curHeight = mDrawerLayout.getLayoutParams().height;
                LogUtil.log(TAG + " >> ListHeader (curHeight) = " + curHeight);
                // A negative height means the drawer is in match-parent mode. In that case it
                // collapses to the fixed height and is placed just below the map. Otherwise it
                // expands back to MATCH_PARENT.
                if (curHeight < 0) {
                    mDrawerLayout.setY(mMapView.getHeight());
                    mDrawerLayout.getLayoutParams().height = getSpaceHeight();
                    mDrawerLayout.requestLayout();
                    updateSortArrow(true);
                    trackSortArrow(false);
                } else {
                    mDrawerLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mDrawerLayout.requestLayout();

                    // Posted so the scroll to top runs on a later UI-thread pass, after the
                    // MATCH_PARENT height change has been requested.
                    mDrawerLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mDrawerLayout.scrollToTop();
                        }
                    });

                    updateSortArrow(false);
                    trackSortArrow(true);
                }
            }
        });

        // Shares sortInvert with the adapter header listener, but only this icon logs the
        // click_quickSort analytics event.
        mIcInvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortInvert();

                Map<String, String> params = TmsUtUtil.cloneParamsNotNull(getPageParams());
                TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_quickSort, params);
            }
        });

        mBtnDestAddressSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These stay null when no load task is available, and are passed to the route
                // parameters that way.
                String shipmentCode = null;
                String carrierId = null;
                String solutionCode = null;
                if (mPresenter != null && mPresenter.getLoadTask() != null) {
                    shipmentCode = mPresenter.getLoadTask().getShipmentCode();
                    carrierId = mPresenter.getLoadTask().getOrgId();
                    solutionCode = mPresenter.getLoadTask().getSolutionCode();
                }
                JsonUtil jsonUtil = new JsonUtil();
                jsonUtil.addParamString("type", "choose");
                jsonUtil.addParamString("shipmentCode", shipmentCode);
                jsonUtil.addParamString("orgId", carrierId);
                jsonUtil.addParamString("solutionCode", solutionCode);

                // Opens the target-address page in choose mode, passing the shipment, organisation
                // and solution codes of the current load task.
                HxRouterSdk.getInstance().openWeex(
                        "tmscy://weex/main/profile/setTargetAddress",
                        jsonUtil.buildParamJSONObject());
            }
        });

        mBtnSiteSortSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.updateSequence();
            }
        });

        mBtnSortArrow = findViewById(R.id.btn_sort_arrow);
        mIcSortArrow = (ImageView) findViewById(R.id.ic_sort_arrow);
        mTvSortArrow = (TextView) findViewById(R.id.tv_sort_arrow);
        // Starts with the up arrow, which matches the collapsed state that the header click sets
        // up when the drawer has a fixed height.
        updateSortArrow(true);
    }

    /**
     * up=true is used when the drawer collapses to its fixed height, and false when it expands to
     * MATCH_PARENT.
     */
    private void updateSortArrow(boolean up) {
        if (up) {
            mIcSortArrow.setImageResource(R.drawable.tmsx_sort_arrow_up);
            mTvSortArrow.setText(R.string.tmsx_sort_arrow_up);
        } else {
            mIcSortArrow.setImageResource(R.drawable.tmsx_sort_arrow_down);
            mTvSortArrow.setText(R.string.tmsx_sort_arrow_down);
        }
    }

    /**
     * toUp=true logs click_panelUp, for the drawer expanding; false logs click_panelDown, for it
     * collapsing.
     */
    private void trackSortArrow(boolean toUp) {
        if (toUp) {
            Map<String, String> params = TmsUtUtil.cloneParamsNotNull(getPageParams());
            TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_panelUp, params);
        } else {
            Map<String, String> params = TmsUtUtil.cloneParamsNotNull(getPageParams());
            TmsUtUtil.click(getPageName(), TmsUtConstants.Click.click_panelDown, params);
        }
    }

    /**
     * Moves every non-pickup site to the end in reverse order, leaving pickup sites at the front
     * in their original order. For [P1, A, P2, B, C], with P for pickup, it gives [P1, P2, C, B,
     * A]. The list returned by getSiteList is edited in place with the iterator, and the map and
     * adapter are then refreshed from getSiteList.
     */
    private void sortInvert() {
        List<SiteInfo> list = mPresenter.getSiteList();
        if (list == null) {
            return;
        }

        List<SiteInfo> sortList = new ArrayList<>();
        Iterator<SiteInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            SiteInfo siteInfo = iterator.next();
            if (!siteInfo.isPickUp()) {
                sortList.add(siteInfo);
                iterator.remove();
            }
        }

        Collections.reverse(sortList);
        list.addAll(sortList);

        refreshMapView(mPresenter.getSiteList());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * scrollToPositionWithOffset with offset 0 aligns the item with the top of the list. A layout
     * manager that is not a LinearLayoutManager causes a failed cast, which is caught and only
     * printed.
     */
    private void scroll2Position(int position) {
        try {
            mRecyclerView.scrollToPosition(position);
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(position, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableDrawerLayout(boolean enable) {
        LogUtil.log(TAG + " >> enableDrawerLayout (enable) = " + enable);
        mDrawerLayout.setEnable(enable);
    }

    /**
     * Always reports that the child cannot scroll up, whatever the list's scroll position.
     */
    @Override
    public boolean canChildScrollUp(NestedLinearLayout nestedDrawerLayout, NestedScrollingChild nestedChild) {
        LogUtil.log(TAG + " >> canChildScrollUp");
        return false;
    }

    @Override
    public boolean canChildScrollDown(NestedLinearLayout nestedDrawerLayout, NestedScrollingChild nestedChild) {
        boolean result = super.canChildScrollDown(nestedDrawerLayout, nestedChild);
        LogUtil.log(TAG + " >> canChildScrollDown (result) = " + result);
        return result;
    }

    @Override
    public void onScrollEnd(boolean top) {
        LogUtil.log(TAG + " >> onScrollEnd (top) = " + top);
    }

    /**
     * The collapsed drawer height, 325 dp converted to pixels. It is used by the header click and
     * by onGlobalLayout.
     */
    @Override
    protected int getSpaceHeight() {
        return DensityUtil.dip2px(this, 325);
    }

    /**
     * Resets the drawer to the collapsed height on every global layout callback, after the base
     * class has handled it.
     */
    @Override
    public void onGlobalLayout() {
        super.onGlobalLayout();
        mDrawerLayout.getLayoutParams().height = getSpaceHeight();
        mDrawerLayout.requestLayout();
    }

    @Override
    protected void onToolBarRightClick() {

    }

    @Override
    protected IBaseMapPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected BaseTaskAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Returning true after showing the dialog; leaving the page happens only through the dialog's
     * confirm button.
     */
    @Override
    protected boolean onToolBarLeftClick() {
        showHintDialog();
        return true;
    }

    /**
     * super is not called, so back alone never closes the activity; only a confirm in
     * showHintDialog does.
     */
    @Override
    public void onBackPressed() {
        showHintDialog();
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

    /**
     * Cancel only dismisses the dialog. Confirm dismisses it and finishes the activity without
     * saving the order.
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
     * Redraws the map right away from the presenter's current list. The adapter refresh is posted
     * rather than called directly, because RecyclerView rejects data-change notifications made
     * while it is computing a layout. If the list is scrolling and computing a layout at once, no
     * refresh is scheduled.
     */
    @Override
    public void onItemMoved() {
        com.milavan.tmsx.middleware.utils.LogUtil.i(TAG, "onItemMoved   <---");
        refreshMapView(mPresenter.getSiteList());
        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                || !mRecyclerView.isComputingLayout()) {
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
        // Marker objects carry a site id string. Markers with no object are ignored.
        Object siteId = marker.getObject();
        if (siteId != null) {
            String selectedSiteId = (String) siteId;
            // Only the first site whose id matches is used. Its list index goes through
            // mAdapter.getListIndex before scrolling, and markers are rebuilt with the selected
            // id.
            int size = mPresenter.getSiteList().size();
            for (int i = 0; i < size; i++) {
                if (StringUtils.isEquals(mPresenter.getSiteList().get(i).getSiteId(), selectedSiteId)) {
                    scroll2Position(mAdapter.getListIndex(i));
                    buildSiteMarkers(mPresenter.getSiteList(), selectedSiteId);
                    break;
                }
            }
        }
    }

    @Override
    public void onItemDrag(SiteInfo siteInfo) {
        // A site with a latitude or longitude of exactly 0 gets no camera move and no marker
        // rebuild while being dragged.
        if (siteInfo.getLat() != 0 && siteInfo.getLng() != 0) {
            LatLng curLatLng = new LatLng(siteInfo.getLat(), siteInfo.getLng());
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(curLatLng));

            buildSiteMarkers(mPresenter.getSiteList(), siteInfo.getSiteId());
        }
    }

    @Override
    public void onUpdateSequence(boolean success) {
        if (success) {
            finish();
        }
    }
}
