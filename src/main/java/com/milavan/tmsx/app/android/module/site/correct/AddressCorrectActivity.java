/*
 * Shows a stop's name and address over a map with a pin fixed at the screen centre, so the driver
 * can pan the map under the pin and confirm that point as the stop's corrected location. The
 * activity forwards its lifecycle calls to the MapView. Once the map has loaded, ids taken from
 * the intent go to the presenter, which answers with refreshUI to draw the pin and centre the
 * camera on the stored coordinates. The confirm button sends the pin's map position to the
 * presenter, and a successful correction closes the screen.
 */
package com.milavan.tmsx.app.android.module.site.correct;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.utils.UiUtil;
import com.milavan.tmsx.app.android.widget.map.MapView;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class AddressCorrectActivity extends BaseActivity implements AddressCorrectContract.View,
        View.OnClickListener, AMap.OnMapLoadedListener {

    private static final String TAG = "AddressCorrectActivity";

    private MapView mMapView;
    private AMap mAMap;

    private AddressCorrectContract.Presenter mPresenter;
    /**
     * Stays null until refreshUI runs, which onClick relies on to ignore early confirms.
     */
    private Marker mMarkerSite;

    private TextView mTvSiteName;
    private TextView mTvSiteAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_correct);

        setToolBarTitle("地址纠错");

        mPresenter = new AddressCorrectPresenter();
        // Attached before the map is set up, so mView is already set when onMapLoaded later calls
        // init.
        mPresenter.attach(this);

        mMapView = (MapView) findViewById(R.id.address_correct_map);
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // Loading is deferred to onMapLoaded because refreshUI projects the camera target to
        // screen pixels, which needs a laid-out map.
        mAMap.setOnMapLoadedListener(this);
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        // Rotation and tilt gestures are off, while pan and zoom gestures are left at their
        // defaults.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomPosition(1);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The my-location dot is refreshed every 1000 ms.
        myLocationStyle.interval(1000);
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);

        mTvSiteName = (TextView) findViewById(R.id.tv_site_name);
        mTvSiteAddress = (TextView) findViewById(R.id.tv_site_address);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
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

    @Override
    public void onMapLoaded() {
        String transportOrderId = IntentHelper.getLoadTaskId(getIntent());
        String siteId = IntentHelper.getSiteId(getIntent());
        // The deep link tmscy://page/addressCorrect carries the ids as query parameters.
        Uri uri = getIntent().getData();
        // The URI is consulted only when the load task id extra is empty, and then both ids come
        // from it. So an intent with a site id extra but no task id still takes its site id from
        // the URI.
        if (TextUtils.isEmpty(transportOrderId) && uri != null) {
            transportOrderId = uri.getQueryParameter("shipmentCode");
            siteId = uri.getQueryParameter("stopPointId");
        }
        mPresenter.init(transportOrderId, siteId);
    }

    @Override
    public void refreshUI(SiteInfo siteInfo, AMapLocation location) {
        LogUtil.i(TAG, "refreshUI");
        mTvSiteName.setText(siteInfo.getSiteName());
        mTvSiteAddress.setText(siteInfo.getAddress());

        // Removes any marker from an earlier call, so repeated refreshes leave a single pin.
        mAMap.clear();

        // 中心点marker
        LatLng latLng = mAMap.getCameraPosition().target;
        Point screenPosition = mAMap.getProjection().toScreenLocation(latLng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_address_red));
        // 设置Marker的锚点
        markerOption.anchor(0.5f, 1.0f);
        mMarkerSite = mAMap.addMarker(markerOption);
        mMarkerSite.setClickable(false);
        mMarkerSite.setDraggable(false);
        // 将marker固定在地图中心对应的屏幕位置
        mMarkerSite.setPositionByPixels(screenPosition.x, screenPosition.y);
        mMarkerSite.setZIndex(1);

        // Zoom 16 on the stored coordinates puts the stored address under the fixed pin until the
        // driver pans.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(siteInfo.getLat(), siteInfo.getLng()), 16));
    }

    @Override
    public void onCorrectAddress(boolean isSuccess) {
        // On failure the screen stays open so the driver can move the pin and retry.
        if (isSuccess) {
            finish();
        }
    }

    @Override
    public void onGetLocationFail() {
        UiUtil.showGetLocationFail(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Does nothing until refreshUI has created mMarkerSite. Its position is the map
                // point currently under the centre pin.
                if (mMarkerSite == null) {
                    break;
                }
                mPresenter.correctAddress(mMarkerSite.getPosition().latitude,
                        mMarkerSite.getPosition().longitude);
                break;
        }
    }

}
