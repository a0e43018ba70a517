/*
 * Answers JavaScript bridge calls from H5 pages inside the hybrid container. Most replies are
 * fastjson objects sent through the bridge context. onPrepare registers the action names with the
 * event filter. handleEvent hands each event to safeHandleEvent, which matches the action string
 * in one if-else chain and returns true when it claims the event. Several actions reply later from
 * a callback (location fix, city selection, photo result, logout, network response), so the
 * callbacks capture the bridge context. The city picker, the camera file path and the location
 * listener are kept in fields, so they are shared between a call and its later callback.
 */
package com.milavan.sdk.cycommon.webview.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.util.H5Utils;
import com.amap.api.location.AMapLocation;
import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.initTask.helper.SecurityGuardHelper;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.middleware.common.XCommonManager;
import com.milavan.middleware.common.upload.PickPictureHelper;
import com.milavan.middleware.common.utils.LogUtil;
import com.milavan.middleware.common.utils.PackageUtils;
import com.milavan.ntms.lib.xmap.LocationManager;
import com.milavan.pickview.CityPickerView;
import com.milavan.pickview.city.CityPicker;
import com.milavan.pickview.city.JsonSaveUtil;
import com.milavan.sdk.cycommon.util.H5Util;
import com.milavan.sdk.cycommon.util.LocationUtils;
import com.milavan.sdk.cycommon.util.PreferencesUtils;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.account.AccountWrapper;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.component.getphoto.GetPhotoHelper;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.data.Constant;
import com.milavan.tmsx.app.android.link.dto.UserInfo;
import com.milavan.tmsx.app.android.mtop.response.CheckVerifyResponse;
import com.milavan.tmsx.app.android.utils.BitmapUtil;
import com.milavan.tmsx.app.android.utils.FileUtil;
import com.milavan.tmsx.app.android.widget.ActionSheet;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.ut.mini.UTPageHitHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * One plugin instance serves every action, so its fields carry state from one bridge call, or its
 * launch, to a later callback or call.
 */
public class H5JsApiPlugin extends H5SimplePlugin {
    /**
     * Set by the choose-city action and cleared by the hide action. Only the most recently created
     * picker can be dismissed through this reference.
     */
    private CityPickerView cityPicker;
    /**
     * Each constant is an action name that page scripts call. An action reaches safeHandleEvent
     * only if onPrepare adds it to the filter.
     */
    public static final String BASE_HYBRID = "getBaseInfo";
    public static final String USER_TRACK = "userTrack";
    public static final String CN_POP_TO = "cnPopTo";
    public static final String SEND_SMS = "sendMessageSMS";
    public static final String CHOOSE_CITY = "CNCChooseCity";
    public static final String GET_STORAGE_BY_KEY = "CNCGetItem";
    public static final String SET_STORAGE_BY_KEY = "CNCSetItem";
    public static final String GET_VERSION = "CNCGetVersion";
    public static final String IS_COURIER_APP = "CNCIsCourierAPP";
    public static final String LOGOUT = "CNCLogout";
    public static final String GET_AD_CODE = "getAdCode";
    public static final String GET_ADDRESS = "getAddress";
    public static final String GET_LOCATION = "CNCLocation";
    public static final String HIDE_CHOOSE_CITY_PIKER = "CNCHideCityPicker";
    public static final String CHOOSE_DATE= "CNCDatePicker";
    public static final String GET_PHOTO = "getPhoto";
    public static final String REQUEST = "mtop";
    public static final String PAGE_BACK = "pageBack";
    public static final String BIZ_CP_CODE= "getBizCpCode";
    public static final String OPEN_APP_PAGE= "openAppPage";
    public static final String BIND_ALIPAY= "bindAlipay";
    public static final String OPEN_RECOGNIZE= "openRecognize";

    /**
     * Only read as a non-null gate before the ad-code and location replies.
     */
    private CApplication bgxConfigService = CApplication.getInstance();
    /**
     * Written just before the camera is launched and read back when request code 4100 returns. It
     * must be set before startActivityForResult, because the capture result carries no path of its
     * own.
     */
    private String mLastCaptureFilePath = null;

    public static final String TAG = "H5JsApiPlugin";

    public static final String SDKCPINFO = "sdkCpInfo";
    public static final String NO_RE_RENDER = "noRender";
    public static final String ON_ACCS_DATA= "onACCSData";
    public static final String RESUME_FROM_NATIVE = "resumeFromNative";
    public static final String TTS_VOICE = "CNCVoice.voice";

    /**
     * Parameter key holding the base URL for the pop-to action.
     */
    public static final String NAV_URL= "navurl";
    /**
     * Held in a field so the anonymous listener can unregister itself by reference. A later
     * address request overwrites it.
     */
    private LocationManager.onLocationListener onLocationListener = null;

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {
        super.onInitialize(h5CoreNode);
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        // The container routes an action to this plugin only after it is added here, so a new
        // branch in safeHandleEvent also needs an addAction line.
        h5EventFilter.addAction(ON_ACCS_DATA);
        h5EventFilter.addAction(RESUME_FROM_NATIVE);
        h5EventFilter.addAction(BASE_HYBRID);
        h5EventFilter.addAction(USER_TRACK);
        h5EventFilter.addAction(CN_POP_TO);
        h5EventFilter.addAction(SEND_SMS);
        h5EventFilter.addAction(CHOOSE_CITY);
        h5EventFilter.addAction(CHOOSE_DATE);
        h5EventFilter.addAction(GET_STORAGE_BY_KEY);
        h5EventFilter.addAction(SET_STORAGE_BY_KEY);
        h5EventFilter.addAction(GET_VERSION);
        h5EventFilter.addAction(GET_AD_CODE);
        h5EventFilter.addAction(IS_COURIER_APP);
        h5EventFilter.addAction(LOGOUT);

        h5EventFilter.addAction(GET_LOCATION);
        h5EventFilter.addAction(HIDE_CHOOSE_CITY_PIKER);
        h5EventFilter.addAction(BIZ_CP_CODE);
        h5EventFilter.addAction(SDKCPINFO);
        h5EventFilter.addAction(GET_PHOTO);
        h5EventFilter.addAction(PAGE_BACK);
        h5EventFilter.addAction(GET_ADDRESS);

        h5EventFilter.addAction(OPEN_RECOGNIZE);
        h5EventFilter.addAction(BIND_ALIPAY);
        h5EventFilter.addAction(OPEN_APP_PAGE);

        h5EventFilter.addAction(REQUEST);
    }
    /**
     * Any exception from dispatch, such as a missing required parameter object, is logged and
     * reported as not handled (false) rather than propagated into the container.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        try {
            return safeHandleEvent(event,h5BridgeContext);
        } catch (Exception e) {
            Log.e(TAG,"handleEven",e);
            return false;
        }
    }

    /**
     * Compares the action against each constant in turn. Every matched branch returns true, even
     * when it sends no bridge result, and an unmatched action falls through to false.
     */
    public boolean safeHandleEvent(H5Event event,H5BridgeContext h5BridgeContext){
        String action = event.getAction();
        LogUtil.w("safeHandleEvent: "+action);
        // Reads the session's login info and sends the account id and session id, each under two
        // keys, plus the current app key. The whole login-info object is also put in and is
        // serialized by fastjson. The mobile number is added only when user info exists.
        if (BASE_HYBRID.equals(action)) {
            CnLoginInfo loginInfo = CNSessionManager.getInstance().getCnLoginInfo();
            Map<String, Object> temp_base = new HashMap();
            temp_base.put("user_agent", "zyb");
            temp_base.put("user_id", loginInfo.getCnAccountId());
            temp_base.put("cnAccountId", loginInfo.getCnAccountId());
            temp_base.put("sessionId", loginInfo.getSessionId());
            temp_base.put("session_code", loginInfo.getSessionId());
            temp_base.put("appKey",SecurityGuardHelper.getInstance().getCurrentAppKey());
            temp_base.put("loginInfo", loginInfo);
            CnUserInfo userInfo =  UserManager.getInstance().getCnUserInfo();
            if (userInfo != null){
                temp_base.put("mobileNum",userInfo.getMobile());
            }
             JSONObject result = new JSONObject();
            result.put("success", true);
            result.put("data", temp_base);
            h5BridgeContext.sendBridgeResult(result);
            return true;
        }else if(SDKCPINFO.equals(action)){
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("data", null);
            h5BridgeContext.sendBridgeResult(result);
            return true;
        }else if(USER_TRACK.equals(action)){
            String pageName = H5Utils.getString(event.getParam(), "pageName");
            String utAction = H5Utils.getString(event.getParam(), "action");
            JSONObject paramObject = H5Utils.getJSONObject(event.getParam(), "param",null);
            Map<String, String> utArg = new HashMap<String, String>();
            for (String key : paramObject.keySet()) {
                utArg.put(key, paramObject.getString(key));
            }
            if (TextUtils.isEmpty(pageName)) {
                Log.w(TAG, "pageName is blank!");
                pageName =  UTPageHitHelper.getInstance().getCurrentPageName();
            }
            if (TextUtils.isEmpty(utAction)) {
                Log.e(TAG, "utAction is blank!");
            }
            return true;
        }else if(PAGE_BACK.equals(action)){
            // Closes the hosting activity and sends no bridge result.
            event.getActivity().finish();
            return  true;
        }else if(GET_ADDRESS.equals(action)){
            //地址组建成功返回code：0，定位失败返回code：-1。
            AMapLocation lastLocation = LocationManager.getInstance().getLastLocation();
            if(lastLocation != null){
                JSONObject firstLevel = new JSONObject();
                JSONObject addressComponent =new JSONObject();
                addressComponent.put("province",lastLocation.getProvince());
                addressComponent.put("city",lastLocation.getCity());
                addressComponent.put("citycode",lastLocation.getCityCode());
                addressComponent.put("district",lastLocation.getDistrict());
                addressComponent.put("adcode",lastLocation.getAdCode());
                // The township and towncode keys carry the street and street number of the fix.
                addressComponent.put("township",lastLocation.getStreet());
                addressComponent.put("towncode",lastLocation.getStreetNum());
                addressComponent.put("building",lastLocation.getBuildingId());

                JSONObject location = new JSONObject();
                location.put("latitude",lastLocation.getLatitude());
                location.put("longitude",lastLocation.getLongitude());
                JSONObject address = new JSONObject();
                address.put("addressComponent",addressComponent);
                address.put("location",location);
                firstLevel.put("code",0);
                firstLevel.put("address", address);
                h5BridgeContext.sendBridgeResult(firstLevel);
            }else {
                //没有的话，定位
                onLocationListener = new LocationManager.onLocationListener() {
                    @Override
                    public void onLocationChanged(boolean success, AMapLocation location) {
                        LocationManager.getInstance().unRegisterLocationListener(onLocationListener);
                        if(success){
                            JSONObject firstLevel = new JSONObject();
                            JSONObject addressComponent =new JSONObject();
                            addressComponent.put("province",location.getProvince());
                            addressComponent.put("city",location.getCity());
                            addressComponent.put("citycode",location.getCityCode());
                            addressComponent.put("district",location.getDistrict());
                            addressComponent.put("adcode",location.getAdCode());
                            addressComponent.put("township",location.getStreet());
                            addressComponent.put("towncode",location.getStreetNum());
                            addressComponent.put("building",location.getBuildingId());

                            JSONObject loca = new JSONObject();
                            loca.put("latitude",location.getLatitude());
                            loca.put("longitude",location.getLongitude());
                            JSONObject address = new JSONObject();
                            address.put("addressComponent",addressComponent);
                            address.put("location",loca);
                            firstLevel.put("code",0);
                            firstLevel.put("address", address);

                            h5BridgeContext.sendBridgeResult(firstLevel);
                        }else {
                            // On failure the reply uses code -1 with an empty address object, so
                            // pages can always read both keys.
                            JSONObject firstLevel = new JSONObject();
                            firstLevel.put("code",-1);
                            firstLevel.put("address", new JSONObject());
                            h5BridgeContext.sendBridgeResult(firstLevel);
                        }
                    }
                };
                LocationManager.getInstance().registerLocationListener(event.getActivity(),onLocationListener);
            }
            return true;
        }else if(CN_POP_TO.equals(action)){
            Log.d(CN_POP_TO,"action param: "+event.getParam().toJSONString());
            String url = H5Utils.getString(event.getParam(), NAV_URL);
            Log.d(CN_POP_TO,"url: "+url);
            JSONObject data = event.getParam().getJSONObject("data");
            if(data != null){
                Uri.Builder builder = Uri.parse(url).buildUpon();
                for (String key : data.keySet()) {
                    builder.appendQueryParameter(key, data.getString(key));
                }
                url = builder.build().toString();
            }
            Log.d(TAG,"build url: "+url);
            if(TextUtils.isEmpty(url)){
                event.getActivity().finish();
            } else {
                // The router may return null for a URL it cannot map. In that case nothing is
                // started, but the activity is still finished.
                Intent intent = RouterManager.getInstance().openUrl(event.getActivity(), url);
                if(intent != null){
                    event.getActivity().startActivity(intent);
                }
                event.getActivity().finish();
            }
            return true;
        }else if(SEND_SMS.equals(action)){
            // Each number is followed by a semicolon, so ["123","456"] gives "smsto:123;456;". An
            // empty array gives "smsto:". The message text goes in the sms_body extra. The SMS
            // screen is opened with no bridge result.
            JSONArray phoneNumbers = H5Utils.getJSONArray(event.getParam(), "phoneNumbers",new JSONArray());
            String content = H5Utils.getString(event.getParam(), "content");
            String phoneNum = "";
            if (phoneNumbers.size() > 0){
                for (int index = 0, count = phoneNumbers.size(); index < count; index++) {
                    phoneNum += phoneNumbers.get(index) + ";";
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("smsto:" + phoneNum));
            intent.putExtra("sms_body",content);
            event.getActivity().startActivity(intent);
            return true;
        }else if(CHOOSE_CITY.equals(action)){
            // The picker is built on the top H5 page's context and filled from the cached city
            // JSON, with the country level hidden. A result is sent only when the user selects,
            // with the picker's city code under "adcode".
            Context context = H5Util.getH5Service().getTopH5Page().getContext().getContext();
            cityPicker = new CityPickerView(context);
            cityPicker.setSelectListener(new CityPicker.CityPickerListener() {
                @Override
                public void onDrawFinish() {

                }
                @Override
                public void selected (String cpmpanyId, String cityCode, String countryCode, String province, String city) {
                    JSONObject result = new JSONObject();
                    result.put("cityName", city);
                    result.put("adcode", cityCode);
                    h5BridgeContext.sendBridgeResult(result);
                }
            });
            cityPicker.setData(JsonSaveUtil.getInstance(context).getJsonFromCacheFile());
            cityPicker.hideCountry();
            cityPicker.show();
            return true;
        }else if(GET_STORAGE_BY_KEY.equals(action)){
            // Only boolean values are stored. A key that was never set reads as true.
            String key = event.getParam().getString("key");
            boolean value = PreferencesUtils.getBoolean(key, true);
            JSONObject result = new JSONObject();
            result.put("value", value);
            h5BridgeContext.sendBridgeResult(result);
            return true;
        }else if(GET_VERSION.equals(action)){
            // The app version appears twice. For example, appVersion "1.2.3" gives "1.2.3(1.2.3)".
            String version = PackageUtils.getAppVersionInfo().appVersion+"("+PackageUtils.getAppVersionInfo().appVersion+")";
            JSONObject result = new JSONObject();
            result.put("version", version);
            h5BridgeContext.sendBridgeResult(result);
            return true;
        }else if(SET_STORAGE_BY_KEY.equals(action)){
            // getBooleanValue yields false when "value" is missing, so omitting it stores false.
            // The reply is an empty object.
            JSONObject param = event.getParam();
            PreferencesUtils.putBoolean(param.getString("key"),param.getBooleanValue("value"));
            h5BridgeContext.sendBridgeResult(new JSONObject());
            return true;
        }else if(GET_AD_CODE.equals(action)){
            // The reply has an adCode key only when a latest location exists. Otherwise an empty
            // object is sent.
            JSONObject result = new JSONObject();
            if (bgxConfigService != null) {
                SimpleLocation location = LocationUtils.getLatestLocation(XCommonManager.getContext());
                if (location != null) {
                    result.put("adCode",location.getAdCode());
                }
            }
            h5BridgeContext.sendBridgeResult(result);
            return true;
        }else if(IS_COURIER_APP.equals(action)){
            // Always reports true.
            JSONObject result = new JSONObject();
            result.put("isCourierApp", true);
            h5BridgeContext.sendBridgeResult(result);
            return true;
        }else if(GET_PHOTO.equals(action)){
           Activity activity = event.getActivity();
            // Requires a "data" object, because getString is called on it directly. Its "source"
            // field picks direct camera capture or a chooser. The result handler is registered
            // before any activity is launched, so the returning result finds it.
            JSONObject decObj = H5Utils.getJSONObject(event.getParam(), "data",null);
            final String source = decObj.getString("source");
            H5ActivityResultManager.getInstance().put(new OnH5ActivityResult() {//回调类
                @Override
                public void onGetResult(int requestCode, int resultCode, Intent data) {
                    // The handler removes itself on the first result it receives, whatever the
                    // result code. A cancelled pick therefore sends no reply, and a later pick
                    // needs a new getPhoto call.
                    H5ActivityResultManager.getInstance().remove(this);
                    if (Activity.RESULT_OK == resultCode ) {
                        String lastPath = null;
                        // Request code 4100 is the camera launch, which reads the path saved
                        // before launch. Request code 4101 is the gallery launch, whose path comes
                        // from the returned intent. Any other code leaves lastPath null, so
                        // nothing is sent.
                        switch (requestCode) {
                            case 4100:
                                lastPath = mLastCaptureFilePath;
                                break;
                            case 4101:
                                lastPath = GetPhotoHelper.getSelectPhotoPath(TmsxApplication.getInstance(), data);
                                break;
                        }
                        if (!TextUtils.isEmpty(lastPath)) {
                            // The picked image is first compressed into a new IMG_DESC_ file, with
                            // 500 passed to the compressor. That file is then overwritten with a
                            // watermarked bitmap in PNG format, even though the name ends in .jpg.
                            // The final file is returned base64-encoded under "image".
                            String path = FileUtil.makeFileName(Constant.Capture.CAPTURE_BASE_DIR, "IMG_DESC_", ".jpg");
                            BitmapUtil.compressImageByQuality(lastPath, path, 500);
                            BitmapUtil.saveBitmap2File(path,
                                    PickPictureHelper.createWatermark(activity,path,getWaterText()),Bitmap.CompressFormat.PNG);
                            String base64Image = BitmapUtil.imageToBase64(path);
                            JSONObject result = new JSONObject();
                            result.put("image", base64Image);
                            h5BridgeContext.sendBridgeResult(result);
                        }
                    }
                }
            });

            // A missing source, or any value other than "camera", shows a two-item sheet: take a
            // photo, or choose from the album. "camera" launches capture directly.
            if(TextUtils.isEmpty(source) || !source.equals("camera")){//弹出拍照/相册选择
                final String[] items = new String[]{"拍照", "从手机相册选择"};
                List<String> itemList = Arrays.asList(items);
                new ActionSheet.Builder(activity)
                        .setItems(itemList, new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onItemClick(ActionSheet sheet, int whichButton) {
                                // Re-reads the activity from the event at click time and ignores
                                // the click if none is available.
                                Activity currentActivity = event.getActivity();
                                if (currentActivity == null) {
                                    return;
                                }
                                switch (whichButton) {
                                    case 0:  // Capture
                                        if (sheet != null) {
                                            sheet.dismiss();
                                        }
                                        // The path is saved before launching, because the 4100
                                        // branch of the result handler reads this field.
                                        mLastCaptureFilePath = FileUtil.makeFileName(Constant.Capture.CAPTURE_BASE_DIR, "IMG_", ".jpg");
                                        currentActivity.startActivityForResult(GetPhotoHelper.takePhoto(mLastCaptureFilePath),
                                                4100);
                                        break;
                                    case 1:  // Select from gallery
                                        if (sheet != null) {
                                            sheet.dismiss();
                                        }
                                        currentActivity.startActivityForResult(GetPhotoHelper.selectPhoto(),
                                                4101);
                                        break;
                                }
                            }
                        })
                        .setCancelable(true)
                        .setHasCancelItem(true)
                        .build()
                        .show();
            }else {
                mLastCaptureFilePath = FileUtil.makeFileName(Constant.Capture.CAPTURE_BASE_DIR, "IMG_", ".jpg");
                activity.startActivityForResult(GetPhotoHelper.takePhoto(mLastCaptureFilePath),
                        4100);
            }

            return true;
        }else if(LOGOUT.equals(action)){
            // The callback is registered before logOut is triggered, so the logout outcome reaches
            // it. onLogout forwards the success flag to the page, and the other callback methods
            // do nothing.
            UserManager.getInstance().registerUserInfoCallback("ACELoginModule", new UserManager.UserInfoCallback() {//注册回调
                @Override
                public void onGetUserInfo(UserInfo userInfo) {
                }
                @Override
                public void onLogout(boolean success) {
                    JSONObject result = new JSONObject();
                    result.put("success", success);
                    h5BridgeContext.sendBridgeResult(result);
                }
                @Override
                public void onGetVerifyData(CheckVerifyResponse.VerifyData verifyData) {
                }
            });

            AccountWrapper.getInstance().logOut();
            return true;
        }else if(GET_LOCATION.equals(action)){
            // Latitude and longitude default to 0 when no latest location exists, so the page
            // always gets both keys.
            JSONObject result = new JSONObject();
            if (bgxConfigService != null) {
                double longgit = 0d;
                double lat = 0d;
                SimpleLocation simpleLocation = LocationUtils.getLatestLocation(XCommonManager.getContext());
                if(simpleLocation != null){
                    longgit = simpleLocation.getLongitude();
                    lat = simpleLocation.getLatitude();
                }
                result.put("latitude",lat);
                result.put("longitude",longgit);
            }
            h5BridgeContext.sendBridgeResult(result);
            return true;
        }else if(HIDE_CHOOSE_CITY_PIKER.equals(action)){
            // Dismissing and clearing the field makes a repeated hide call do nothing.
            if(cityPicker != null){
                cityPicker.dismiss();
                cityPicker = null;
            }
            return true;
        }else if(BIND_ALIPAY.equals(action)){
            // Replies success as soon as navigation starts. It does not wait for the outcome of
            // the opened scene.
            CNLoginManager.navByScene(event.getActivity(), "nativeBindAlipay");
            JSONObject result = new JSONObject();
            result.put("success", true);
            h5BridgeContext.sendBridgeResult(result);
            return true;
        }else if(OPEN_RECOGNIZE.equals(action)){
            CNLoginManager.navByScene(event.getActivity(), "Recognize");
            JSONObject result = new JSONObject();
            result.put("success", true);
            h5BridgeContext.sendBridgeResult(result);
            return true;
        }else if(OPEN_APP_PAGE.equals(action)){
            // The deeplink may be absent (null). If the router returns no intent, nothing opens,
            // but success true is still sent. FLAG_ACTIVITY_NEW_TASK replaces any flags the router
            // set.
            String deeplink = H5Utils.getString(event.getParam(), "deeplink",null);
            Intent intent = RouterManager.getInstance().openUrl(event.getActivity(),deeplink);
            if(intent != null){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                event.getActivity().startActivity(intent);
            }
            JSONObject result = new JSONObject();
            result.put("success", true);
            h5BridgeContext.sendBridgeResult(result);
            return true;
        }else if (REQUEST.equals(action)) {
            /*
             * 加载RequestParams参数
             */
            RequestParams params=com.alibaba.fastjson.JSON
                    .parseObject(event.getParam().toJSONString(),
                            RequestParams.class);

            if (params.data == null) {
                //用户没有传入业务参数时，Map初始化
                params.data = new HashMap<String, Object>();
            }
            // Every request gets a frontVersion entry with the app version, overwriting any value
            // the page sent under that key.
            params.data.put("frontVersion", PackageUtils.getAppVersionInfo().appVersion);

            MtopRequestParams mtopRequestParams = new MtopRequestParams();
            mtopRequestParams.api = params.api;
            mtopRequestParams.version = params.version;
            // The boolean needEcode is sent as 1 or 0.
            mtopRequestParams.ecode = params.needEcode ? 1 : 0;
            mtopRequestParams.data = new JSONObject(params.data);

            // Response headers are requested so both callbacks can return them to the page.
            mtopRequestParams.needResponseHeaders = true;


            // method defaults to POST in RequestParams, so a page that omits it still sends a
            // method.
            if (!TextUtils.isEmpty(params.method.getMethod())) {
                mtopRequestParams.method = params.method.getMethod();
            }
            mtopRequestParams.headers = params.headers;

            HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<JSONObject, Object>() {
                @Override
                public void onSuccess(JSONObject o, Map<String, List<String>> headers) {
                    // On success the page receives only the inner "data" object of the response,
                    // with headers flattened by convertResponseHeaders.
                    WXResponse response = new WXResponse<JSONObject>(true);
                    response.data = o.getJSONObject("data");
                    response.headers = convertResponseHeaders(headers);
                    h5BridgeContext.sendBridgeResult((JSONObject) JSON.toJSON(response));
                }

                @Override
                public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headers, Object o) {
                    // On failure the error code and message are passed through, with null data and
                    // the flattened headers.
                    WXResponse response = new WXResponse<WXResponse>(false, errorCode, errorMsg);
                    response.data = null;
                    response.headers = convertResponseHeaders(headers);
                    h5BridgeContext.sendBridgeResult((JSONObject) JSON.toJSON(response));
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 生成照片水印
     */
    private String getWaterText() {
        // Builds the watermark text: the current time in yyyy.MM.dd HH:mm:ss format, followed by
        // the address of the last known location when one exists. Only the time is used when there
        // is no location.
        String currentTime;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Date curDate = new Date();
        currentTime = formatter.format(curDate);
        AMapLocation lastKnownLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        StringBuilder wBuilder = new StringBuilder(currentTime);
        if (null != lastKnownLocation) {
            wBuilder.append("  地点 " + lastKnownLocation.getAddress());
        }
        return wBuilder.toString();
    }

    /**
     * Nothing is released here, so a shown picker or registered location listener is not touched
     * when the plugin goes away.
     */
    @Override
    public void onRelease() {

    }

    /**
     * Bound by fastjson from the mtop bridge parameters using the public field names. Fields the
     * page omits stay null or false, except method, which keeps POST.
     */
    public static class RequestParams {

        /**
         * MTOP API名称
         */
        public String api;
        /**
         * MTOP API版本号
         */
        public String version;

        /**
         * 业务参数
         */
        public HashMap<String, Object> data;
        public boolean needSession;
        /**
         * 是否需要ECODE
         */
        public boolean needEcode;
        /**
         * mtop 请求类型
         */
        public MethodEnum method = MethodEnum.POST;
        /**
         * mtop 业务请求header
         */
        public HashMap<String, String> headers;

    }

    /**
     * Flattens multi-valued headers into one string each, joined by semicolons. For example,
     * {"k":["a","b"]} gives "k" -> "a;b". Entries with a null key or a null list are skipped, and
     * null or empty input gives an empty map.
     */
    private HashMap<String, String> convertResponseHeaders(Map<String, List<String>> mtopHeaders) {
        HashMap<String, String> allHeaderFields = new HashMap<>();
        if (mtopHeaders != null && mtopHeaders.size() != 0) {
            for (Map.Entry<String, List<String>> entry : mtopHeaders.entrySet()) {
                List<String> value = entry.getValue();
                String key = entry.getKey();
                if (value == null || key == null) {
                    continue;
                }
                int sSizeOfValues = value.size();
                StringBuilder sb = new StringBuilder("");

                for (int i = 0; i < sSizeOfValues; i++) {
                    if (i == 0) {
                        sb.append(value.get(i));
                    } else {
                        sb.append(";");
                        sb.append(value.get(i));
                    }
                }
                allHeaderFields.put(entry.getKey(),sb.toString());
            }
        }
        return allHeaderFields;
    }
}
