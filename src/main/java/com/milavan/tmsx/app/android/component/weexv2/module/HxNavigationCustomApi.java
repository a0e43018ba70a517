/*
 * Gives script code control of in-app navigation and of the vehicle profile held in the
 * CarNaviControlInfo singleton. naviTo and navigateTo each start navigation through a new
 * NavigationAdapterImpl, one from lon, lat and name and the other from a full NavigatorOptions
 * object. getCarInfo refreshes the profile for a license and returns it. The three setters
 * overwrite height, weight or the truck flag on that shared instance. Every call replies success
 * with an empty object except getCarInfo, which replies from the refresh callback.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.milavan.android.zpb.CApplication;
import com.milavan.tmsx.app.android.module.common.impl.CarNaviControlInfo;
import com.milavan.tmsx.middleware.component.amap.nav.NavigationAdapterImpl;
import com.milavan.tmsx.middleware.component.amap.nav.NavigatorOptions;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.HxResultUtil;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

@HeDomain(name = "navigation")
public class HxNavigationCustomApi extends CustomApi {
    private static final String TAG = "NavigationWeex2Module";

    @HeMethod
    public void naviTo(IHybridContext hybridContext) {
        // Only naviTo signals a null context with a toast; the other methods write a debug log and
        // return without replying.
        if (hybridContext == null) {
            Toast.makeText(CApplication.getInstance(), "HxNavigationCustomApi IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }

        // 解析入参
        JSONObject jsonObject = JSONObject.parseObject(hybridContext.getParams());
        // lon and lat are read as text and parsed; numeric JSON values also work because getString
        // renders them as text, e.g. 120.15 gives "120.15".
        double lon = Double.parseDouble(jsonObject.getString("lon"));
        double lat = Double.parseDouble(jsonObject.getString("lat"));
        String name = jsonObject.getString("name");// 目的地名称

        // LatLng takes latitude first, so the order is swapped from how the params are read.
        LatLng destination = new LatLng(lat, lon);
        NavigationAdapterImpl navis = new NavigationAdapterImpl();
        navis.startNavigation(hybridContext.getActivity(), destination, name);

        // 成功结果固定写法
        hybridContext.onSuccess(HxResultUtil.formatSuccess(new JSONObject()));

    }

    @HeMethod
    public void navigateTo(IHybridContext hybridContext) {
        // 解析入参
        if (hybridContext == null) {
            Log.d(TAG, "navigateTo context is null");
            return;
        }

        // fastjson maps the params' keys onto NavigatorOptions properties by name.
        NavigatorOptions navigatorOptions = JSONObject.parseObject(hybridContext.getParams())
                .toJavaObject(NavigatorOptions.class);

        NavigationAdapterImpl navis = new NavigationAdapterImpl();
        navis.startNavigation(hybridContext.getActivity(), navigatorOptions);

        // 成功结果固定写法
        hybridContext.onSuccess(HxResultUtil.formatSuccess(new JSONObject()));
    }

    @HeMethod
    public void getCarInfo(final IHybridContext hybridContext) {
        // 解析入参
        if (hybridContext == null) {
            Log.d(TAG, "getCarInfo context is null");
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(hybridContext.getParams());
        String license = jsonObject.getString("license");

        // refresh takes the license and a callback. The reply is built only when that callback
        // runs, and it reads the singleton again at that point.
        CarNaviControlInfo.getInstance().refresh(license, () -> {
            CarNaviControlInfo carInfo = CarNaviControlInfo.getInstance();

            JSONObject result = new JSONObject();
            result.put("license", carInfo.license);
            // naviType is 1 for a truck and 0 otherwise, the same coding that setNaviType accepts.
            result.put("naviType", carInfo.isTruck ? 1 : 0);
            result.put("weight", carInfo.weight);
            result.put("height", carInfo.height);
            result.put("carType", Integer.valueOf(carInfo.truckType));

            // 成功结果固定写法
            hybridContext.onSuccess(HxResultUtil.formatSuccess(result));
        });
    }

    @HeMethod
    public void setCarHeight(IHybridContext hybridContext) {
        if (hybridContext == null) {
            Log.d(TAG, "setCarHeight context is null");
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(hybridContext.getParams());
        // getInteger returns an Integer that is unboxed into int here, so height must be present
        // in the params.
        int height = jsonObject.getInteger("height");

        CarNaviControlInfo carInfo = CarNaviControlInfo.getInstance();
        // Only the field on the shared instance changes here; nothing is saved or handed to the
        // navigation adapter by this method.
        carInfo.height = height;

        // 成功结果固定写法
        hybridContext.onSuccess(HxResultUtil.formatSuccess(new JSONObject()));
    }

    @HeMethod
    public void setCarWeight(IHybridContext hybridContext) {
        if (hybridContext == null) {
            Log.d(TAG, "setCarWeight context is null");
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(hybridContext.getParams());
        // As with height, weight must be present for the unboxing to int to succeed.
        int weight = jsonObject.getInteger("weight");

        CarNaviControlInfo carInfo = CarNaviControlInfo.getInstance();
        carInfo.weight = weight;

        // 成功结果固定写法
        hybridContext.onSuccess(HxResultUtil.formatSuccess(new JSONObject()));
    }

    @HeMethod
    public void setNaviType(IHybridContext hybridContext) {
        if (hybridContext == null) {
            Log.d(TAG, "setNaviType context is null");
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(hybridContext.getParams());
        int naviType = jsonObject.getInteger("naviType");

        CarNaviControlInfo carInfo = CarNaviControlInfo.getInstance();
        // Only 1 selects truck navigation, and any other number clears the flag; for example,
        // naviType 2 sets isTruck to false.
        carInfo.isTruck = (naviType == 1);

        // 成功结果固定写法
        hybridContext.onSuccess(HxResultUtil.formatSuccess(new JSONObject()));
    }
}
