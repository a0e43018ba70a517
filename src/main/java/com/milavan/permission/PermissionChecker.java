/*
 * Checks Android runtime permissions, either for a fixed set at once or through triggers loaded
 * from JSON. addAutoPCheck stores parsed collections in PermissionHolder. The action, router and
 * lifecycle entry points look up a trigger by category, id and phase and pass it to handleTrigger.
 * A missing trigger counts as granted; otherwise doCheckAndRequest tests the trigger's permissions
 * and hands any missing ones to CNPermissionActivity. The static _switch and PreHandler are shared
 * by all callers and can cut checks short.
 */
package com.milavan.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.permission.bean.PermissionCollection;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.permission.bean.PreHandler;

public class PermissionChecker {

    /**
     * Request code for the batch request made by checkPermissions; the result arrives in that
     * activity's onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 100;


    public static final int REQUEST_CODE_WRITE_SETTINGS = 99;

    /**
     * When false, hasPermissions always reports granted, so triggers pass without any request.
     */
    private static boolean _switch = true;

    public static boolean isOpen() {
        return _switch;
    }

    public static void setOpen(boolean open) {
        _switch = open;
    }

    /**
     * If even one listed permission is missing, the whole list is requested in one call, including
     * those already granted.
     */
    public static void checkPermissions(Activity activity){

        String[] permissions = {
                Manifest.permission.GET_ACCOUNTS
                , Manifest.permission.CAMERA
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.READ_CONTACTS
                , Manifest.permission.RECORD_AUDIO
                , Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.READ_CALL_LOG};

        if (!hasPermissions(activity,permissions)){
            requestPermissions(activity,PermissionChecker.REQUEST_CODE_PERMISSIONS,permissions);
        }
    }

    /**
     * Null or empty input is ignored, and any parse or storage failure is silently dropped.
     */
    public static void addAutoPCheck(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)){
            return;
        }
        try{
            PermissionCollection collection = JSON.parseObject(jsonStr, PermissionCollection.class);
            PermissionHolder.getInstance().addCollection(collection);
        }catch (Exception e){}
    }

    /**
     * Consulted only for triggers that include MANAGE_EXTERNAL_STORAGE. When it returns true the
     * check stops there and the callback is not called.
     */
    public static PreHandler handler;

    public static void actionBefore(Context context, String id, IPermissionCheck checker){
        PermissionTrigger trigger = PermissionHolder.getInstance()
                .getTrigger("action",id,"before");
        handleTrigger(context, trigger, checker);
    }

    /**
     * Same as actionNormal: looks up the "normal" phase.
     */
    public static void actionCheck(Context context,String id,IPermissionCheck checker){
        actionNormal(context,id,checker);
    }

    public static void actionNormal(Context context,String id,IPermissionCheck checker){
        PermissionTrigger trigger = PermissionHolder.getInstance()
                .getTrigger("action",id,"normal");

        handleTrigger(context,trigger,checker);
    }

    public static void actionAfter(Context context, String id, IPermissionCheck checker){
        PermissionTrigger trigger = PermissionHolder.getInstance()
                .getTrigger("action",id,"after");

        handleTrigger(context,trigger,checker);
    }


    public static void routerBefore(Context context,String id,IPermissionCheck checker){
        PermissionTrigger trigger = PermissionHolder.getInstance()
                .getTrigger("router",id,"before");

        handleTrigger(context,trigger,checker);
    }


    /**
     * A null trigger is reported as granted, passing that null trigger along. Any exception is
     * swallowed, so the callback may then never be called.
     */
    private static void handleTrigger(Context context, PermissionTrigger trigger, IPermissionCheck checker){
        try {
            if (trigger==null){
                if (checker!=null){
                    checker.onCheckResult(true,trigger);
                }
            }else{
                doCheckAndRequest(context,trigger,checker);
            }
        }catch (Exception e1){
        }
    }

    public static void routerNormal(Context context,String id,IPermissionCheck checker){
        PermissionTrigger trigger = PermissionHolder.getInstance()
                .getTrigger("router",id,"normal");

        handleTrigger(context,trigger,checker);
    }


    public static void routerAfter(Context context,String id,IPermissionCheck checker){
        PermissionTrigger trigger = PermissionHolder.getInstance()
                .getTrigger("router",id,"after");

        handleTrigger(context,trigger,checker);
    }


    public static void activityResume(Activity activity,IPermissionCheck checker){
        handleActivityLifeCycle(activity,"activity_resume",checker);
    }


    public static void activityCreate(Activity activity,IPermissionCheck checker){

        handleActivityLifeCycle(activity,"activity_create",checker);
    }

    public static void activityDestory(Activity activity,IPermissionCheck checker){

        handleActivityLifeCycle(activity,"activity_destory",checker);
    }

    /**
     * The lookup key is the activity's fully qualified class name plus the type string, and both
     * must match the configured values exactly.
     */
    public static void handleActivityLifeCycle(Activity activity,String type,IPermissionCheck checker){
        // A null activity returns without calling the checker, unlike a missing trigger, which
        // reports granted.
        if (activity==null){
            return ;
        }
        PermissionTrigger trigger = PermissionHolder.getInstance()
                .getTrigger("lifecycle",activity.getClass().getName(),type );

        handleTrigger(activity,trigger,checker);
    }


    private static boolean hasExManage(String[] permissions){
        if (permissions==null){
            return false;
        }
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)){
                return true;
            }
        }
        return false;
    }

    /**
     * Expects a non-null trigger, which handleTrigger guarantees. A null context is treated as
     * granted without checking anything.
     */
    public static void doCheckAndRequest(Context context,final PermissionTrigger trigger, final IPermissionCheck callback) {
        if (context == null) {
            if (callback != null){
                callback.onCheckResult(true,trigger);
            }
            return;
        }

        String[] perms = trigger.getPerms();
        // For example, perms {CAMERA, MANAGE_EXTERNAL_STORAGE} with a handler whose handle()
        // returns true ends here; if it returns false, the normal check below runs.
        if( hasExManage(perms) ){
            if (handler!=null && handler.handle()){
                return;
            }
        }

        if (hasPermissions(context, perms)) {
            if (callback!=null){
                callback.onCheckResult(true,trigger);
            }
        } else {
            // CNPermissionActivity takes over only when something is missing, and its result is
            // filtered before it reaches the caller.
            CNPermissionActivity.doCheck(context, perms, trigger, new IPermissionCheck() {
                @Override
                public void onCheckResult(boolean granted, PermissionTrigger checkedTrigger) {
                    // a blocking trigger swallows a denied result
                    if (trigger!=null && trigger.isBlock() && !granted){
                        return;
                    }
                    if (callback!=null){
                        // The caller gets the original trigger, not checkedTrigger.
                        callback.onCheckResult(granted,trigger);
                    }
                }
            });
        }
    }


    /**
     * Returns true below API 23, when the switch is off, for a null context or for an empty list.
     * Otherwise it stops at the first permission not granted, so {CAMERA, RECORD_AUDIO} with only
     * CAMERA granted gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && isOpen()) {
            if (context == null) {
                return true;
            }
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

}
