/*
 * Exposes two script-callable methods that let a Weex page read and change the app's privacy
 * permissions. getPrivacySettings checks seven permission groups through
 * PermissionUtil.hasPermissions and replies with each group's name and an Authorized or Denied
 * status in a fixed-order array. requestAuthorization opens the app's permission settings through
 * PermissionUtil and replies with success at once. Neither method keeps state between calls, so
 * they can be called in any order.
 */
package com.milavan.android.login.activity.privacy;

import android.Manifest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class PermissionModule extends WXModule {

    public static final String MODULE_NAME = "privacy";

    private static final String PERMISSION_GROUP_CALENDAR = "CALENDAR";
    private static final String PERMISSION_GROUP_CAMERA = "CAMERA";
    private static final String PERMISSION_GROUP_CONTACTS = "CONTACTS";
    private static final String PERMISSION_GROUP_LOCATION = "LOCATION";
    private static final String PERMISSION_GROUP_MICROPHONE = "MICROPHONE";
    private static final String PERMISSION_GROUP_PHONE = "PHONE";
    private static final String PERMISSION_GROUP_SENSORS = "SENSORS";
    private static final String PERMISSION_GROUP_SMS = "SMS";
    private static final String PERMISSION_GROUP_STORAGE = "STORAGE";

    /**
     * These are the only two values written to an entry's status field. A group gets Authorized
     * only when hasPermissions returns true for its whole array, and Denied otherwise.
     */
    private static final String STATUS_PERMISSION_AUTHORIZED = "Authorized";
    private static final String STATUS_PERMISSION_DENIED = "Denied";
    private static final String KEY_PERMISSION_NAME = "name";
    private static final String KEY_PERMISSION_STATUS = "status";

    /**
     * Builds one JSON object per group holding name and status. Groups tied to two manifest
     * permissions, such as calendar read and write, pass both in a single hasPermissions call, so
     * the status comes from that one call on the pair rather than from either permission alone.
     */
    @JSMethod
    public void getPrivacySettings(JSONObject params, JSCallback callback){

        JSONArray dataArray = new JSONArray();

        //日历
        JSONObject calenderObj = new JSONObject();
        calenderObj.put(KEY_PERMISSION_NAME, PERMISSION_GROUP_CALENDAR);
        boolean calenderCheck = PermissionUtil.hasPermissions(new String[]{
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR});
        calenderObj.put(KEY_PERMISSION_STATUS, calenderCheck? STATUS_PERMISSION_AUTHORIZED: STATUS_PERMISSION_DENIED);

        //相机
        JSONObject cameraObj = new JSONObject();
        cameraObj.put(KEY_PERMISSION_NAME, PERMISSION_GROUP_CAMERA);
        boolean cameraCheck = PermissionUtil.hasPermissions(new String[]{Manifest.permission.CAMERA});
        cameraObj.put(KEY_PERMISSION_STATUS, cameraCheck? STATUS_PERMISSION_AUTHORIZED: STATUS_PERMISSION_DENIED);

        //位置
        JSONObject locationObj = new JSONObject();
        locationObj.put(KEY_PERMISSION_NAME, PERMISSION_GROUP_LOCATION);
        boolean locationCheck = PermissionUtil.hasPermissions(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION});
        locationObj.put(KEY_PERMISSION_STATUS, locationCheck? STATUS_PERMISSION_AUTHORIZED: STATUS_PERMISSION_DENIED);

        //麦克风
        JSONObject recordObj = new JSONObject();
        recordObj.put(KEY_PERMISSION_NAME, PERMISSION_GROUP_MICROPHONE);
        boolean recordCheck = PermissionUtil.hasPermissions(new String[]{Manifest.permission.RECORD_AUDIO});
        recordObj.put(KEY_PERMISSION_STATUS, recordCheck? STATUS_PERMISSION_AUTHORIZED: STATUS_PERMISSION_DENIED);

        //电话
        JSONObject phoneObj = new JSONObject();
        phoneObj.put(KEY_PERMISSION_NAME, PERMISSION_GROUP_PHONE);
        boolean phoneCheck = PermissionUtil.hasPermissions(new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE});
        phoneObj.put(KEY_PERMISSION_STATUS, phoneCheck? STATUS_PERMISSION_AUTHORIZED: STATUS_PERMISSION_DENIED);

        // 短信
        JSONObject messageObj = new JSONObject();
        messageObj.put(KEY_PERMISSION_NAME, PERMISSION_GROUP_SMS);
        boolean messageCheck = PermissionUtil.hasPermissions(new String[]{Manifest.permission.SEND_SMS});
        messageObj.put(KEY_PERMISSION_STATUS, messageCheck? STATUS_PERMISSION_AUTHORIZED: STATUS_PERMISSION_DENIED);

        //存储权限
        JSONObject storageObj = new JSONObject();
        storageObj.put(KEY_PERMISSION_NAME, PERMISSION_GROUP_STORAGE);
        boolean storageCheck = PermissionUtil.hasPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
        storageObj.put(KEY_PERMISSION_STATUS, storageCheck? STATUS_PERMISSION_AUTHORIZED: STATUS_PERMISSION_DENIED);

        // The array order is set here, not by the order the checks ran: location, storage, camera,
        // phone, SMS, calendar, microphone. A page therefore finds LOCATION at index 0 and
        // MICROPHONE at index 6.
        dataArray.add(locationObj);
        dataArray.add(storageObj);
        dataArray.add(cameraObj);
        dataArray.add(phoneObj);
        dataArray.add(messageObj);
        dataArray.add(calenderObj);
        dataArray.add(recordObj);

        // With a null callback every check still runs but the result is dropped. Otherwise the
        // reply carries success true and the seven-entry array under data, for example an entry of
        // name CAMERA with status Denied.
        if (callback != null){
            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamBoolean("success", true);
            jsonUtil.addParamJsonArray("data", dataArray);
            callback.invoke(jsonUtil.buildParamJSONObject());
        }
    }

    @JSMethod
    public void requestAuthorization(JSONObject params, JSCallback callback){
        // This only opens the settings screen; success is reported right after, before the user
        // changes anything, so it does not mean any permission was granted. Fresh statuses come
        // from calling getPrivacySettings again.
        PermissionUtil.openAppPermissionSetting();

        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.addParamBoolean("success", true);

        if(callback != null) {
            callback.invoke(jsonUtil.buildParamJSONObject());
        }
    }
}
