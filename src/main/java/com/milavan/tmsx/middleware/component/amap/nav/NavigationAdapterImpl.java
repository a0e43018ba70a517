/*
 * Starts driving navigation to a destination by first taking one high-accuracy location fix. It
 * then either hands the trip to an external map app or opens the AMap SDK route page. All three
 * startNavigation overloads funnel into startLocation, whose listener calls startInternalNavi on a
 * good fix. The mode comes from a cached "naviMode" entry, and truck routes carry vehicle size,
 * weight and dimensions. The last fix and options are kept in static fields so repeatLastNavi can
 * rerun the trip, and a stats event records the mode and order codes.
 */
package com.milavan.tmsx.middleware.component.amap.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviTheme;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.model.AMapCarInfo;
import com.milavan.android.zpb.CApplication;
import com.milavan.sdk.cycommon.util.ClipboardUtil;
import com.milavan.tmsx.app.android.module.common.impl.CarNaviControlInfo;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;

import java.util.HashMap;

public class NavigationAdapterImpl implements INavigationAdapter {
    private final String TAG = NavigationAdapterImpl.class.getSimpleName();
    /**
     * Public and static; assigned just before the SDK route page opens, so it holds the options of
     * the latest in-app navigation.
     */
    public static NavigatorOptions mNavigatorOptions;
    /**
     * Set on every startInternalNavi call, read only by repeatLastNavi, and shared across all
     * instances.
     */
    private static AMapLocation lastSourceAmapLocation;
    private static NavigatorOptions lastNavigatorOptions;

    @Override
    public void startNavigation(Context context, LatLng endPoint) {
        NavigatorOptions navOptions = new NavigatorOptions();
        navOptions.latitude = endPoint.latitude;
        navOptions.longitude = endPoint.longitude;
        startLocation(context, navOptions);
    }

    @Override
    public void startNavigation(Context context, LatLng endPoint, String name) {
        NavigatorOptions navOptions = new NavigatorOptions();
        navOptions.latitude = endPoint.latitude;
        navOptions.longitude = endPoint.longitude;
        // The name becomes the destination label; in the external-app mode it is also copied to
        // the clipboard.
        navOptions.name = name;
        startLocation(context, navOptions);
    }

    @Override
    public void startNavigation(Context context, NavigatorOptions navOptions) {
        startLocation(context, navOptions);
    }

    /**
     * Each call creates its own location client, and the fix arrives later on the listener, so
     * this method returns before navigation starts.
     */
    private void startLocation(final Context context, final NavigatorOptions navOptions) {
        try {
            final AMapLocationClient amapLocationClient = new AMapLocationClient(context);
            amapLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    // The client is stopped and destroyed on the first callback, so it delivers no
                    // second fix.
                    amapLocationClient.stopLocation();
                    amapLocationClient.onDestroy();
                    // A null location ends the flow with no message.
                    if (amapLocation != null) {

                        // Error code 0 means success; any other code logs the code and info and
                        // shows a short toast.
                        if (amapLocation.getErrorCode() == 0) {
                            startInternalNavi(context, amapLocation, navOptions);
                        } else {
                            LogUtil.e(TAG, "location Error, ErrCode:"
                                    + amapLocation.getErrorCode() + ", errInfo:"
                                    + amapLocation.getErrorInfo());
                            Toast.makeText(context, "定位异常，无法导航", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            aMapLocationClientOption.setOnceLocation(true);
            amapLocationClient.setLocationOption(aMapLocationClientOption);
            amapLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startInternalNavi(Context context, AMapLocation amapLocation, NavigatorOptions navOptions) {

        // Stored before any branch, so repeatLastNavi can replay this trip even if the route page
        // never opens.
        lastSourceAmapLocation = amapLocation;
        lastNavigatorOptions = navOptions;

        LatLng latLngSource = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        // The start point has an empty name; the destination takes navOptions.name, which may be
        // null.
        Poi source = new Poi("", latLngSource, "");
        LatLng latLngDest = new LatLng(navOptions.latitude, navOptions.longitude);
        Poi dest = new Poi(navOptions.name, latLngDest, "");

        HashMap<String, String> extraInfo = new HashMap<>();

        //获取地图导航方式缓存
        JSONObject json = HxCacheSdk.getInstance().getCache("naviMode", "all");
        if (json != null && "gaode".equals(json.getString("type"))) {
            navGaoDe(navOptions.longitude, navOptions.latitude, navOptions.name);
            extraInfo.put("naviType", "gaode");
        } else {
            extraInfo.put("naviType", "internal");
            // Null middle argument means no waypoint; the trip uses driving type and opens on the
            // route page.
            AmapNaviParams amapNaviParams = new AmapNaviParams(source, null, dest, AmapNaviType.DRIVER, AmapPageType.ROUTE);
            amapNaviParams.setTheme(AmapNaviTheme.WHITE);

            final CarNaviControlInfo info = CarNaviControlInfo.getInstance();

            // With a plate number, vehicle data is refreshed first and the page opens only from
            // the refresh callback; otherwise CarNaviControlInfo's current data is used at once.
            if (!TextUtils.isEmpty(navOptions.plateNumber)) {
                info.refresh(navOptions.plateNumber, new CarNaviControlInfo.OnRefreshCallback() {
                    @Override
                    public void onRefresh() {
                        // For a truck, size class, load, weight, length, width, height and axle
                        // count are sent as strings (a height of 4.2f becomes "4.2"); other
                        // vehicles get no car info.
                        if (info.isTruck) {
                            AMapCarInfo aMapCarInfo = new AMapCarInfo();
                            aMapCarInfo.setCarType("1");
                            aMapCarInfo.setCarNumber(info.license);

                            aMapCarInfo.setVehicleSize(Integer.toString(info.truckType));
                            aMapCarInfo.setVehicleLoad(Float.toString(info.load));
                            aMapCarInfo.setVehicleWeight(Float.toString(info.weight));
                            aMapCarInfo.setVehicleLength(Float.toString(info.length));
                            aMapCarInfo.setVehicleWidth(Float.toString(info.width));
                            aMapCarInfo.setVehicleHeight(Float.toString(info.height));
                            aMapCarInfo.setVehicleAxis(Integer.toString(info.axis));
                            aMapCarInfo.setVehicleLoadSwitch(true);
                            aMapCarInfo.setRestriction(true);

                            amapNaviParams.setCarInfo(aMapCarInfo);
                        }

                        mNavigatorOptions = navOptions;
                        AmapNaviPage.getInstance().showRouteActivity(context, amapNaviParams, null, CustomNavActivity.class);
                    }
                });

            } else {
                if (info.isTruck) {
                    AMapCarInfo aMapCarInfo = new AMapCarInfo();
                    aMapCarInfo.setCarType("1");
                    aMapCarInfo.setCarNumber(info.license);

                    aMapCarInfo.setVehicleSize(Integer.toString(info.truckType));
                    aMapCarInfo.setVehicleLoad(Float.toString(info.load));
                    aMapCarInfo.setVehicleWeight(Float.toString(info.weight));
                    aMapCarInfo.setVehicleLength(Float.toString(info.length));
                    aMapCarInfo.setVehicleWidth(Float.toString(info.width));
                    aMapCarInfo.setVehicleHeight(Float.toString(info.height));
                    aMapCarInfo.setVehicleAxis(Integer.toString(info.axis));
                    aMapCarInfo.setVehicleLoadSwitch(true);
                    aMapCarInfo.setRestriction(true);

                    amapNaviParams.setCarInfo(aMapCarInfo);
                }

                mNavigatorOptions = navOptions;
                AmapNaviPage.getInstance().showRouteActivity(context, amapNaviParams, null, CustomNavActivity.class);
            }
        }


        // Runs right after the branch above, so on the plate-number path the event is sent before
        // the refresh callback opens the page.
        if (navOptions.extendInfo != null) {
            NavigatorOptions.ExtendInfo extendInfo = navOptions.extendInfo;
            CardModel cardModel = extendInfo.getCardModel();
            NavigatorOptions.StopPointInfo stopPointInfo = extendInfo.getStopPointInfo();

            // Card data takes precedence over stop point info; a null stopPointType is sent as the
            // text "null", because String.valueOf receives an Integer object.
            if (cardModel != null) {
                extraInfo.put("shipmentCode", cardModel.getShipmentCode());
                extraInfo.put("stopPointCode", cardModel.getStopPointCode());
                extraInfo.put("solutionCode", cardModel.getSolutionCode());
                extraInfo.put("orderCode", cardModel.getOrderCode());
            } else if (stopPointInfo != null) {
                extraInfo.put("shipmentCode", stopPointInfo.getShipmentCode());
                extraInfo.put("stopPointCode", stopPointInfo.getStopPointCode());
                extraInfo.put("stopPointType", String.valueOf(stopPointInfo.getStopPointType()));
            }
        }

        // Sent for both modes, with naviType set to "gaode" or "internal".
        UTStatTool.event(null, TmsUtConstants.Event.EVENT_NAVI_MODE, extraInfo);
    }

    /**
     * Replays the trip stored by the last startInternalNavi without a new fix; both stored values
     * stay null until that has run once.
     */
    public static void repeatLastNavi(Context context) {
        new NavigationAdapterImpl().startInternalNavi(context, lastSourceAmapLocation, lastNavigatorOptions);
    }

    /**
     * Opens the external map app's route planner at the given point, or shows a toast and returns
     * if that package is not installed.
     */
    public static void navGaoDe(double longitude, double latitude, String name) {
        if (!AppUtil.checkAppIsExist("com.autonavi.minimap")) {
            ToastUtil.show("请先下载高德app");
            return;
        }

        String sourceApplication = "橙运";//第三方调用应用名称
        // For latitude 30.25 and longitude 120.1 this gives "...&dlat=30.25&dlon=120.1&dev=0&t=0".
        String gaoDeUrl = "amapuri://route/plan/?sourceApplication=" + sourceApplication
                + "&dlat=" + latitude + "&dlon=" + longitude
                + "&dev=0&t=0";
        // A non-empty name is URI-encoded into dname, copied to the clipboard, and announced with
        // a toast.
        if (!TextUtils.isEmpty(name)) {
            gaoDeUrl += "&dname=" + Uri.encode(name);
            ClipboardUtil.copy(name);
            ToastUtil.show("地址已拷贝到剪切板");
        }
        Uri uri = Uri.parse(gaoDeUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Setting the package keeps the intent from resolving to any other app that handles the
        // scheme.
        intent.setPackage("com.autonavi.minimap");
        // Launched with the application context, not the caller's.
        AppUtil.startActivity(CApplication.getInstance(), intent);

    }
}
