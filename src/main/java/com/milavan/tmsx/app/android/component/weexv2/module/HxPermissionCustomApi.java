/*
 * Reports the grant state of seven permission groups to the hybrid page under the domain
 * "permission", and lets the page open the app's permission settings. getPrivacySettings checks
 * each group with PermissionUtil.hasPermissions, passing the platform permissions that belong to
 * that group. It builds one name and status object per group and returns them in a fixed order
 * inside "data". Both methods call only _success, so a denied group shows only in its status value
 * and never as a failure.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import android.Manifest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;

@HeDomain(name = "permission")
public class HxPermissionCustomApi extends CustomApi {
    private static final String TAG = "HxPermissionCustomApi";

    /**
     * 日历
     */
    private static final String PERMISSION_GROUP_CALENDAR = "CALENDAR";
    /**
     * 相机
     */
    private static final String PERMISSION_GROUP_CAMERA = "CAMERA";
    /**
     * 联系人
     */
    private static final String PERMISSION_GROUP_CONTACTS = "CONTACTS";
    /**
     * 位置
     */
    private static final String PERMISSION_GROUP_LOCATION = "LOCATION";
    /**
     * 麦克风
     */
    private static final String PERMISSION_GROUP_MICROPHONE = "MICROPHONE";
    /**
     * 电话
     */
    private static final String PERMISSION_GROUP_PHONE = "PHONE";
    /**
     * 运动与体能状态
     */
    private static final String PERMISSION_GROUP_SENSORS = "SENSORS";
    /**
     * 短信
     */
    private static final String PERMISSION_GROUP_SMS = "SMS";
    /**
     * 存储
     */
    private static final String PERMISSION_GROUP_STORAGE = "STORAGE";
    /**
     * These are the only two status values sent. A group is Authorized only when its
     * hasPermissions check returns true and Denied otherwise, with no third state.
     */
    private static final String STATUS_PERMISSION_AUTHORIZED = "Authorized";
    private static final String STATUS_PERMISSION_DENIED = "Denied";
    /**
     * These are the keys of each per-group object, e.g. {"name":"CAMERA","status":"Denied"}.
     */
    private static final String KEY_PERMISSION_NAME = "name";
    private static final String KEY_PERMISSION_STATUS = "status";


    /**
     * Each group object is built first and added to the array in a separate pass, so the order the
     * page sees comes from the add calls below and not from the order of the checks.
     */
    @HeMethod
    public void getPrivacySettings(IHybridContext mContext) {
        JSONArray jsonArray = new JSONArray();
        //日历
        JSONObject calendar = new JSONObject();
        calendar.put(KEY_PERMISSION_NAME, PERMISSION_GROUP_CALENDAR);
        // Calendar passes read and write together in one check, so the group gets a single status
        // from PermissionUtil's verdict on the pair, not one status per permission.
        if (PermissionUtil.hasPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR})) {
            calendar.put(KEY_PERMISSION_STATUS, STATUS_PERMISSION_AUTHORIZED);
        } else {
            calendar.put(KEY_PERMISSION_STATUS, STATUS_PERMISSION_DENIED);
        }
        //相机
        JSONObject camera = new JSONObject();
        camera.put(KEY_PERMISSION_NAME, PERMISSION_GROUP_CAMERA);
        // Camera is judged on one permission alone.
        if (PermissionUtil.hasPermissions(new String[]{Manifest.permission.CAMERA})) {
            camera.put(KEY_PERMISSION_STATUS, STATUS_PERMISSION_AUTHORIZED);
        } else {
            camera.put(KEY_PERMISSION_STATUS, STATUS_PERMISSION_DENIED);
        }
        //位置
        JSONObject location = new JSONObject();
        location.put(KEY_PERMISSION_NAME, PERMISSION_GROUP_LOCATION);
        // Fine and coarse location go into one check, and one status covers both.
        if (PermissionUtil.hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            location.put(KEY_PERMISSION_STATUS, STATUS_PERMISSION_AUTHORIZED);
        } else {
            location.put(KEY_PERMISSION_STATUS, STATUS_PERMISSION_DENIED);
        }
        //麦克风
        JSONObject micphone = new JSONObject();
        micphone.put(KEY_PERMISSION_NAME, PERMISSION_GROUP_MICROPHONE);
        if (PermissionUtil.hasPermissions(new String[]{Manifest.permission.RECORD_AUDIO})) {
            micphone.put(KEY_PERMISSION_STATUS, STATUS_PERMISSION_AUTHORIZED);
        } else {
            micphone.put(KEY_PERMISSION_STATUS, STATUS_PERMISSION_DENIED);
        }
        //电话
        JSONObject phone = new JSONObject();
        phone.put(KEY_PERMISSION_NAME, PERMISSION_GROUP_PHONE);
        // The phone group combines reading phone state and placing calls in one check.
        if (PermissionUtil.hasPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE})) {
            phone.put(KEY_PERMISSION_STATUS, STATUS_PERMISSION_AUTHORIZED);
        } else {
            phone.put(KEY_PERMISSION_STATUS, STATUS_PERMISSION_DENIED);
        }
        //短信
        JSONObject sms = new JSONObject();
        sms.put(KEY_PERMISSION_NAME, PERMISSION_GROUP_SMS);
        // SMS is judged on the send permission only.
        if (PermissionUtil.hasPermissions(new String[]{Manifest.permission.SEND_SMS})) {
            sms.put(KEY_PERMISSION_STATUS, STATUS_PERMISSION_AUTHORIZED);
        } else {
            sms.put(KEY_PERMISSION_STATUS, STATUS_PERMISSION_DENIED);
        }
        //存储
        JSONObject storage = new JSONObject();
        storage.put(KEY_PERMISSION_NAME, PERMISSION_GROUP_STORAGE);
        // Storage combines external read and write in one check.
        if (PermissionUtil.hasPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            storage.put(KEY_PERMISSION_STATUS, STATUS_PERMISSION_AUTHORIZED);
        } else {
            storage.put(KEY_PERMISSION_STATUS, STATUS_PERMISSION_DENIED);
        }

        // The page receives a fixed order: LOCATION, STORAGE, CAMERA, PHONE, SMS, CALENDAR,
        // MICROPHONE. Reordering these add calls changes what index-based page code reads.
        jsonArray.add(location);
        jsonArray.add(storage);
        jsonArray.add(camera);
        jsonArray.add(phone);
        jsonArray.add(sms);
        jsonArray.add(calendar);
        jsonArray.add(micphone);

        // The answer looks like {"data":[{"name":"LOCATION","status":"Authorized"}, ...]} and
        // always holds seven entries.
        JSONObject result = new JSONObject();
        result.put("data", jsonArray);
        _success(mContext, result);


    }

    /**
     * Opens the settings page and answers success; the new state is learned by calling
     * getPrivacySettings again.
     */
    @HeMethod
    public void requestAuthorization(IHybridContext mContext) {
        // Success is sent right after the settings page is asked to open, before the user can
        // change anything there.
        PermissionUtil.openAppPermissionSetting();
        _success(mContext, new JSONObject());
    }


}
