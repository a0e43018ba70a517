/*
 * Shows the user which dangerous Android permissions are still missing and lets them grant them. A
 * caller passes permissions and a PermissionCallback to updatePermissionList, which keeps only
 * those not yet granted. It then renders one text line per permission group plus a heading, using
 * two static maps from permission to string resources. The request button asks for exactly that
 * stored list through PermissionUtil and forwards the outcome to the callback, showing
 * PrivacyHelper's settings dialog on denial. The setting button opens the app's permission
 * settings. updatePermissionList must run before the request button has anything to ask for.
 */
package com.milavan.android.login.activity.privacy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.ntms.app.login.R;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 隐私协议提示
 */
public class PermissionTipView extends FrameLayout {

    /**
     * Receives the outcome of a request started from the request button; it is supplied through
     * updatePermissionList.
     */
    public interface PermissionCallback{
        void onPermissionGranted();
        void onPermissionDenied();
    }

    /**
     * Maps each dangerous permission to the string resource describing its group. Several
     * permissions share one resource, for example READ_SMS and SEND_SMS both map to the SMS text,
     * which is what lets checkPermissionList collapse them into one line. A permission missing
     * from this map yields a null lookup.
     */
    private static Map<String, Integer> sDangerPermissionConfig = new LinkedHashMap<>();
    /**
     * Uses the same keys as sDangerPermissionConfig but maps them to a group title resource. That
     * title becomes the heading when only one group is missing.
     */
    private static Map<String, Integer> sDangerPermissionTitleConfig = new LinkedHashMap<>();

    /**
     * 权限列表
     */
    private Set<String> mPermissionList = new LinkedHashSet<>();
    /**
     * Replaced on every updatePermissionList call. The request result handlers read this field
     * when the result arrives, so the callback set most recently at that moment is the one
     * notified, even if it was set after the request was sent.
     */
    private PermissionCallback mPermissionCallback;

    private TextView mTvPermissionList;
    private TextView mTvPermissionRequest;
    private TextView mTvPermissionSetting;
    private TextView mTvPermissionTitle;

    static {
        sDangerPermissionConfig.put(Manifest.permission.READ_CALENDAR, R.string.privacy_permission_group_calender);
        sDangerPermissionConfig.put(Manifest.permission.WRITE_CALENDAR, R.string.privacy_permission_group_calender);
        sDangerPermissionConfig.put(Manifest.permission.CAMERA, R.string.privacy_permission_group_camera);
        sDangerPermissionConfig.put(Manifest.permission.READ_CONTACTS, R.string.privacy_permission_group_contacts);
        sDangerPermissionConfig.put(Manifest.permission.WRITE_CONTACTS, R.string.privacy_permission_group_contacts);
        sDangerPermissionConfig.put(Manifest.permission.GET_ACCOUNTS, R.string.privacy_permission_group_contacts);
        sDangerPermissionConfig.put(Manifest.permission.ACCESS_FINE_LOCATION, R.string.privacy_permission_group_location);
        sDangerPermissionConfig.put(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.privacy_permission_group_location);
        sDangerPermissionConfig.put(Manifest.permission.RECORD_AUDIO, R.string.privacy_permission_group_mircophone);
        sDangerPermissionConfig.put(Manifest.permission.READ_PHONE_STATE, R.string.privacy_permission_group_phone);
        sDangerPermissionConfig.put(Manifest.permission.CALL_PHONE, R.string.privacy_permission_group_phone);
        sDangerPermissionConfig.put(Manifest.permission.READ_CALL_LOG, R.string.privacy_permission_group_phone);
        sDangerPermissionConfig.put(Manifest.permission.WRITE_CALL_LOG, R.string.privacy_permission_group_phone);
        sDangerPermissionConfig.put("com.android.voicemail.permission.ADD_VOICEMAIL", R.string.privacy_permission_group_phone);
        sDangerPermissionConfig.put(Manifest.permission.USE_SIP, R.string.privacy_permission_group_phone);
        sDangerPermissionConfig.put(Manifest.permission.PROCESS_OUTGOING_CALLS, R.string.privacy_permission_group_phone);
        sDangerPermissionConfig.put(Manifest.permission.SEND_SMS, R.string.privacy_permission_group_sms);
        sDangerPermissionConfig.put(Manifest.permission.RECEIVE_SMS, R.string.privacy_permission_group_sms);
        sDangerPermissionConfig.put(Manifest.permission.READ_SMS, R.string.privacy_permission_group_sms);
        sDangerPermissionConfig.put(Manifest.permission.RECEIVE_WAP_PUSH, R.string.privacy_permission_group_sms);
        sDangerPermissionConfig.put(Manifest.permission.RECEIVE_MMS, R.string.privacy_permission_group_sms);
        sDangerPermissionConfig.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.privacy_permission_group_storage);
        sDangerPermissionConfig.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.privacy_permission_group_storage);

        // 权限Group Title
        sDangerPermissionTitleConfig.put(Manifest.permission.READ_CALENDAR, R.string.title_permission_group_calender);
        sDangerPermissionTitleConfig.put(Manifest.permission.WRITE_CALENDAR, R.string.title_permission_group_calender);
        sDangerPermissionTitleConfig.put(Manifest.permission.CAMERA, R.string.title_permission_group_camera);
        sDangerPermissionTitleConfig.put(Manifest.permission.READ_CONTACTS, R.string.title_permission_group_contacts);
        sDangerPermissionTitleConfig.put(Manifest.permission.WRITE_CONTACTS, R.string.title_permission_group_contacts);
        sDangerPermissionTitleConfig.put(Manifest.permission.GET_ACCOUNTS, R.string.title_permission_group_contacts);
        sDangerPermissionTitleConfig.put(Manifest.permission.ACCESS_FINE_LOCATION, R.string.title_permission_group_location);
        sDangerPermissionTitleConfig.put(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.title_permission_group_location);
        sDangerPermissionTitleConfig.put(Manifest.permission.RECORD_AUDIO, R.string.title_permission_group_mircophone);
        sDangerPermissionTitleConfig.put(Manifest.permission.READ_PHONE_STATE, R.string.title_permission_group_phone);
        sDangerPermissionTitleConfig.put(Manifest.permission.CALL_PHONE, R.string.title_permission_group_phone);
        sDangerPermissionTitleConfig.put(Manifest.permission.READ_CALL_LOG, R.string.title_permission_group_phone);
        sDangerPermissionTitleConfig.put(Manifest.permission.WRITE_CALL_LOG, R.string.title_permission_group_phone);
        sDangerPermissionTitleConfig.put("com.android.voicemail.permission.ADD_VOICEMAIL", R.string.title_permission_group_phone);
        sDangerPermissionTitleConfig.put(Manifest.permission.USE_SIP, R.string.title_permission_group_phone);
        sDangerPermissionTitleConfig.put(Manifest.permission.PROCESS_OUTGOING_CALLS, R.string.title_permission_group_phone);
        sDangerPermissionTitleConfig.put(Manifest.permission.SEND_SMS, R.string.title_permission_group_sms);
        sDangerPermissionTitleConfig.put(Manifest.permission.RECEIVE_SMS, R.string.title_permission_group_sms);
        sDangerPermissionTitleConfig.put(Manifest.permission.READ_SMS, R.string.title_permission_group_sms);
        sDangerPermissionTitleConfig.put(Manifest.permission.RECEIVE_WAP_PUSH, R.string.title_permission_group_sms);
        sDangerPermissionTitleConfig.put(Manifest.permission.RECEIVE_MMS, R.string.title_permission_group_sms);
        sDangerPermissionTitleConfig.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.title_permission_group_storage);
        sDangerPermissionTitleConfig.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.title_permission_group_storage);
    }
    
    /**
     * Every constructor runs init, so the view works whether it is built in code or inflated from
     * XML.
     */
    public PermissionTipView(Context context) {
        super(context);
        init();
    }

    public PermissionTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PermissionTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Inflating with a null parent drops the layout's root params, so the child is added with
        // explicit MATCH_PARENT width and height to fill this frame.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.privacy_permission_tip, null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mTvPermissionList = (TextView) rootView.findViewById(R.id.permission_list);
        mTvPermissionRequest = (TextView) rootView.findViewById(R.id.permission_request);
        mTvPermissionSetting = (TextView) rootView.findViewById(R.id.permission_setting);
        mTvPermissionTitle = (TextView) rootView.findViewById(R.id.permission_title);

        // The request button asks the system for the current mPermissionList. The setting button
        // skips the request and opens the app's permission settings instead.
        mTvPermissionRequest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission();
            }
        });
        mTvPermissionSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                settingPermission();
            }
        });
    }

    /**
     * 更新权限列表
     * @param permissionCallback
     * @param permissions 未授予权限
     */
    public void updatePermissionList(PermissionCallback permissionCallback, String...permissions){
        // Clearing first means each call replaces the list rather than adding to it. Null or
        // already granted entries are dropped, and the LinkedHashSet removes duplicates while
        // keeping call order. Calling with no permissions, or only granted ones, leaves an empty
        // list and empty text.
        mPermissionList.clear();
        if (permissions != null){
            for (String permission : permissions) {
                if (permission != null && !PermissionUtil.hasPermission(permission)){
                    mPermissionList.add(permission);
                }
            }
        }
        mPermissionCallback = permissionCallback;
        checkPermissionList();
    }

    /**
     * 检查权限列表信息
     */
    private void checkPermissionList() {
        // Cleared first so an empty result leaves no stale text. Resource ids go into
        // LinkedHashSets so that permissions of one group give one line: READ_CALENDAR plus
        // WRITE_CALENDAR produce a single calendar line and a one-element title set.
        mTvPermissionList.setText("");
        Set<Integer> tempPermissionTextSet = new LinkedHashSet<>();
        Set<Integer> tempTitleTextSet = new LinkedHashSet<>();
        for (String permission : mPermissionList) {
            if (StringUtil.isTrimEmptyOrNull(permission)){
                continue;
            }
            Integer permissionTextId = sDangerPermissionConfig.get(permission);
            Integer titleTextId = sDangerPermissionTitleConfig.get(permission);
            // A permission absent from the maps adds null to both sets. The null is skipped when
            // building text but still counts toward the title set's size.
            tempPermissionTextSet.add(permissionTextId);
            tempTitleTextSet.add(titleTextId);
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (Integer resourceId : tempPermissionTextSet) {
            if (resourceId == null){
                continue;
            }
            // Text is resolved through ContextUtil.getContext() rather than this view's own
            // context. Blank strings are skipped so no empty lines appear.
            String permissionText = ContextUtil.getContext().getResources().getString(resourceId);
            if (StringUtil.isTrimEmptyOrNull(permissionText)){
                continue;
            }
            stringBuilder.append(permissionText);
            stringBuilder.append("\n");
        }
        // Removes the newline after the last line, so two groups A and B give "A\nB" with no
        // trailing break; when nothing was appended this step is skipped.
        if (stringBuilder.length() > 0){
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        mTvPermissionList.setText(stringBuilder.toString());

        // More than one distinct title means several groups, so the generic page title is used.
        // CAMERA plus an unmapped permission gives a set of the camera title and null, size 2, and
        // also lands here. With exactly one non-null title, that title is shown. With an empty set
        // or only null, the title keeps whatever it showed before.
        if (tempTitleTextSet.size() > 1){
            mTvPermissionTitle.setText(R.string.privacy_permission_page_title);
        }else{
            for (Integer title : tempTitleTextSet) {
                // 未配置的权限没有标题
                if (title != null){
                    mTvPermissionTitle.setText(title);
                }
            }
        }

    }

    private void requestPermission() {
        final Context attachedContext = getContext();
        // Nothing happens unless the view sits in a FragmentActivity. That check also makes the
        // later cast to Activity hold, since FragmentActivity extends Activity.
        if (attachedContext instanceof FragmentActivity){
            // Copies the set to a String[] in insertion order. The array is a snapshot, so later
            // updatePermissionList calls do not change a request already sent.
            Object[] toArray = mPermissionList.toArray();
            String[] requestPermissions = new String[toArray.length];
            for (int i = 0; i < toArray.length; i++){
                Object temp = toArray[i];
                if (temp instanceof String){
                    requestPermissions[i] = (String) temp;
                }else{
                    requestPermissions[i] = "";
                }
            }
            PermissionUtil.requestPermission(new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
                    if (mPermissionCallback != null){
                        mPermissionCallback.onPermissionGranted();
                    }
                }
                @Override
                public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
                    // On denial the settings dialog is shown for the permissions PermissionUtil
                    // reports, before the caller's onPermissionDenied runs.
                    PrivacyHelper.showPermissionSettingDialog((Activity) attachedContext, permissions);
                    if (mPermissionCallback != null){
                        mPermissionCallback.onPermissionDenied();
                    }
                }
            }, requestPermissions);
        }
    }

    private void settingPermission() {
        // Opens the system settings directly without a request, so no PermissionCallback fires
        // from this path. The shown list reflects new grants only after updatePermissionList is
        // called again.
        PermissionUtil.openAppPermissionSetting();
    }

}
