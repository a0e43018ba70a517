/*
 * Abstract task screen that puts an AMap map behind a draggable drawer holding a site list, and
 * draws one marker per site plus an optional route line. Setup runs when a subclass calls
 * setContentView, which triggers initView with the Bundle stored in onCreate, so onCreate must run
 * first. After the first layout pass, onGlobalLayout sizes the drawer's scroll range to the map
 * height and places the drawer. refreshUI rebuilds the markers and refits the camera; the car
 * panel and route button call back into the presenter, whose searchRoute result arrives through
 * onRouteSearch. The activity's lifecycle calls are forwarded to the map view.
 */
package com.milavan.tmsx.app.android.module.common.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.component.amap.map.MapMarkerIconCache;
import com.milavan.tmsx.app.android.component.amap.map.drawable.Route;
import com.milavan.tmsx.app.android.component.amap.map.drawable.Site;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.module.common.api.IBaseMapPresenter;
import com.milavan.tmsx.app.android.module.common.api.IBaseMapView;
import com.milavan.tmsx.app.android.module.common.api.IBaseTaskPresenter;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.MapUtil;
import com.milavan.tmsx.app.android.utils.ResourceUtil;
import com.milavan.tmsx.app.android.widget.NestedLinearLayout;
import com.milavan.tmsx.app.android.widget.map.MapView;
import com.milavan.tmsx.middleware.component.amap.search.RouteSearchResult;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.List;

/**
 * @desc 基础地图界面，包含了地图、地图统一按钮，列表数据由子类通过RecyclerView处理.
 */
public abstract class BaseMapActivity extends BaseTaskActivity implements IBaseMapView,
        ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, NestedLinearLayout.NestedScrollListener {

    private static final String TAG = "BaseMapActivity";

    protected MapView mMapView;
    protected AMap mAMap;
    /**
     * Fragment found in the layout whose callbacks either redraw the markers or start a route
     * search.
     */
    protected CarManageFragment mCarManagerView;
    //目的地网点列表
    protected RecyclerView mRecyclerView;
    /**
     * Drawer panel over the map; its Y position and scroll range are set in onGlobalLayout.
     */
    protected NestedLinearLayout mDrawerLayout;

    /**
     * Kept from onCreate so that initView, reached later through setContentView, can hand it to
     * the map view's onCreate; it is null on a fresh start.
     */
    private Bundle mSavedInstanceState;
    private ImageView mBtnLocation;
    private ImageView mZoomIn;
    private ImageView mZoomOut;
    /**
     * Route line currently on the map, or null before the first successful search; each new result
     * replaces it entirely.
     */
    protected Route mRoute;

    /**
     * Narrowed to the map presenter so that searchRoute can be called on it.
     */
    @Override
    protected abstract IBaseMapPresenter getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void setContentView(int layoutRes) {
        super.setContentView(layoutRes);

        initView(mSavedInstanceState);
    }

    /**
     * 初始化地图
     */
    protected void initView(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.loadtask_map);
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // The built-in compass, location and zoom controls are switched off because the screen
        // supplies its own location and zoom buttons, handled in onClick.
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        //不允许旋转
        uiSettings.setRotateGesturesEnabled(false);
        //不允许倾斜
        uiSettings.setTiltGesturesEnabled(false);
        //开启比例尺
        uiSettings.setScaleControlsEnabled(true);
        //关闭缩放按钮
        uiSettings.setZoomControlsEnabled(false);

        uiSettings.setZoomPosition(1);


        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //定位时间间隔
        myLocationStyle.interval(1000);
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);

        mAMap.setMyLocationEnabled(true);

        // Marker taps go to the overridable onMarkerClick; returning false leaves AMap's default
        // marker-click behaviour in place.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                BaseMapActivity.this.onMarkerClick(marker);
                return false;
            }
        });
        //重置高度
        resetSpaceSize();
        mCarManagerView = (CarManageFragment) getSupportFragmentManager().findFragmentById(R.id.car_manage_view);
        // Changing the car type only redraws markers from the presenter's current site list; it
        // does not start a new route search.
        mCarManagerView.setOnCarInfoChangedListener(new CarManageFragment.OnCarNaviTypeChangedListener() {
            @Override
            public void onCarTypeChanged() {
                refreshMapView(getPresenter().getSiteList());
            }
        });
        // The route-drawing button asks the presenter for a route through the current sites, and
        // the result comes back through onRouteSearch.
        mCarManagerView.setOnRouteDrawingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().searchRoute(getPresenter().getSiteList());
            }
        });

        mBtnLocation = (ImageView) findViewById(R.id.loadtask_btn_location);
        mZoomIn = (ImageView) findViewById(R.id.loadtask_btn_zoom_in);
        mZoomOut = (ImageView) findViewById(R.id.loadtask_btn_zoom_out);
        mBtnLocation.setOnClickListener(this);
        mZoomIn.setOnClickListener(this);
        mZoomOut.setOnClickListener(this);

        mDrawerLayout = (NestedLinearLayout) findViewById(R.id.loadtask_layout_drawer);
        mDrawerLayout.setNestedScrollListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.loadtask_site_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Subclasses return true to have the drawer start at Y 0, covering the map, instead of lower
     * down; see onGlobalLayout.
     */
    protected boolean isOverlayMap() {
        return false;
    }

    /**
     * Hook for marker taps that does nothing here; buildSiteMarkers gives each Site its site ID as
     * data.
     */
    protected void onMarkerClick(Marker marker) {

    }

    /**
     * Sets the spacer that reserves layout room to getSpaceHeight, then waits for the next layout
     * pass so that onGlobalLayout can read the map's measured height.
     */
    protected void resetSpaceSize() {
        Space mapSpace = (Space) findViewById(R.id.loadtask_map_space);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mapSpace.getLayoutParams();
        layoutParams.height = getSpaceHeight();
        mapSpace.setLayoutParams(layoutParams);

        mMapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Sum of the summary and button bar heights in pixels, truncated to int after adding; for
     * example, 120.5 plus 96.0 gives 216.
     */
    protected int getSpaceHeight() {
        int bnHeight = (int) (ResourceUtil.getPixValue(this, R.dimen.loadtask_summary_layout_height)
                + ResourceUtil.getPixValue(this, R.dimen.loadtask_buttons_layout_height));
        return bnHeight;
    }

    @Override
    public void onGlobalLayout() {
        LogUtil.i(TAG, "onGlobalLayout   <---");
        // The listener removes itself first, so it runs once and is not re-triggered by later
        // layout passes, including the one caused by moving the drawer here.
        mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int height = mMapView.getHeight();
        LogUtil.i(TAG, "onGlobalLayout   height = " + height);

        // The drawer's scroll range runs from 0 to the map's measured height.
        mDrawerLayout.setNestedScrollRange(0, height);
        if (isOverlayMap()) {
            mDrawerLayout.setY(0);
        } else {
            // Placement: overlay mode puts the drawer at 0; otherwise a positive
            // customInitDrawerLayoutY is used, and 0 or a negative value falls back to the map
            // height, so a map 1200 px tall with the default 0 puts the drawer's top at Y 1200.
            int newY = customInitDrawerLayoutY();
            if (newY > 0) {
                mDrawerLayout.setY(newY);
            } else {
                mDrawerLayout.setY(height);
            }
        }
        LogUtil.i(TAG, "onGlobalLayout   --->");
    }

    @Override
    public void refreshUI(TransportTask task, List<SiteInfo> siteInfos) {
        super.refreshUI(task, siteInfos);
        refreshMapView(siteInfos);

        resetMapViewCenter(siteInfos);
    }

    /**
     * Overridable redraw step; the base version draws the markers with no site marked as being
     * dragged.
     */
    protected void refreshMapView(List<SiteInfo> siteInfos) {
        buildSiteMarkers(siteInfos);
    }

    private void buildSiteMarkers(List<SiteInfo> siteInfos) {
        buildSiteMarkers(siteInfos, null);
    }

    /**
     * All existing markers are cleared first, so a null or empty list leaves the map with no
     * markers. Icons come from a shared cache sized to the list, so marker i takes icon i.
     */
    protected void buildSiteMarkers(List<SiteInfo> siteInfos, String draggingSiteId) {
        mMapView.removeMarkers();
        if (siteInfos == null || siteInfos.isEmpty()) {
            LogUtil.e(TAG, "buildSiteMarkers, no site data");
            return;
        }
        MapMarkerIconCache markerIconCache = MapMarkerIconCache.getInstance();
        markerIconCache.createIcons(siteInfos.size());
        //绘制完成对应的marker
        markerIconCache.createSiteOverIcons(siteInfos.size());

        // Dereferences the presenter's task, so getLoadTask must not return null once sites exist.
        boolean isTaskComplete = getPresenter().getLoadTask().isTaskComplete();
        //网点已完成时使用的灰色marker
        Bitmap completed = BitmapFactory.decodeResource(getResources(), R.drawable.map_marker_site_gray);

        SiteInfo siteInfo;
        LatLng position;
        Site site;
        int len = siteInfos.size();
        // Icon choice per site, in priority order: a fully completed site gets its numbered
        // finished icon if the whole task is done, otherwise the gray bitmap; an unfinished site
        // being dragged gets the drag icon drawn on top; an urged site gets the urge icon; any
        // other site gets its plain numbered icon.
        for (int i = 0; i < len; i++) {
            siteInfo = siteInfos.get(i);
            position = new LatLng(siteInfo.getLat(), siteInfo.getLng());
            site = new Site(mMapView);
            site.setClickable(true);
            site.setPosition(position);
            // marker绑定网点ID
            site.setData(siteInfo.getSiteId());

            //判断该网点是否已经全部完成
            if (siteInfo.isAllTaskComplete()) {
                if (isTaskComplete) {
                    site.setIcon(markerIconCache.getSiteOverIcon(i));
                } else {
                    //goods已送完

                    site.setIcon(completed);
                }
            } else {
                // draggingSiteId is null when called through refreshMapView, so this branch
                // applies only when a caller passes an ID.
                if (draggingSiteId != null && draggingSiteId.equals(siteInfo.getSiteId())) {
                    site.setIcon(markerIconCache.getDragIcon(i));
                    //置于上层
                    site.setzIndex(1.0f);
                } else {
                    if (siteInfo != null && siteInfo.isFlagUrgeOrder()) {
                        site.setIcon(markerIconCache.createUrgeIcon(i));
                    } else {
                        site.setIcon(markerIconCache.getIcon(i));
                    }
                }
            }
            site.draw();
        }
    }

    /**
     * Fits the camera to the sites with padding of twice a marker icon's height, so 60 px icons
     * give 120 px and markers at the edges stay visible. A null bounds result skips the fit, and a
     * null or empty list also sets zoom 14 without animation.
     */
    private void resetMapViewCenter(List<SiteInfo> siteInfos) {
        int markerHeight = MapMarkerIconCache.getInstance().getIconHeight();
        int padding = markerHeight * 2;
        boolean isAllComplete = LoadTaskHelper.isAllSiteCompleted(siteInfos);
        LatLngBounds bounds = MapUtil.calculateBound(siteInfos, isAllComplete);
        if (bounds != null) {
            mMapView.setBounds(bounds, padding, false);
        }
        if (siteInfos == null || siteInfos.isEmpty()) {
            mMapView.setZoom(14, false);
        }
    }

    @Override
    public void onRouteSearch(RouteSearchResult result) {
        if (mRoute != null) {
            mRoute.remove();
        }
        mRoute = new Route(mMapView);
        mRoute.setPoints(result.getPoints());
        mRoute.draw();
    }

    @Override
    public boolean canChildScrollUp(NestedLinearLayout parent, NestedScrollingChild child) {
        return false;
    }

    @Override
    public boolean canChildScrollDown(NestedLinearLayout parent, NestedScrollingChild child) {
        if (child instanceof RecyclerView) {
            int verticalScrollOffset = ((RecyclerView) child).computeVerticalScrollOffset();
            LogUtil.i(TAG, "canChildScrollDown   verticalScrollOffset = " + verticalScrollOffset);
            return verticalScrollOffset > 0;
        }
        return false;
    }

    @Override
    public void onScrollEnd(boolean onLine) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadtask_btn_location:
                IBaseTaskPresenter presenter = getPresenter();
                if (presenter == null) {
                    return;
                }
                resetMapViewCenter(presenter.getSiteList());
                break;
            case R.id.loadtask_btn_zoom_in:
                mMapView.zoomIn(true);
                break;
            case R.id.loadtask_btn_zoom_out:
                mMapView.zoomOut(true);
                break;
        }
    }

    /**
     * Subclasses return a positive Y to set the drawer's starting position; 0 or less means the
     * map height is used.
     */
    protected int customInitDrawerLayoutY() {
        return 0;
    }
}
