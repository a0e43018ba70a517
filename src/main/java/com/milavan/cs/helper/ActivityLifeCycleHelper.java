/*
 * Tracks the app's activities to show operation pop layers and pushed dialogs on the page the user
 * is looking at. After startListen registers this object as the lifecycle callback and as a
 * push-config listener, each resumed activity becomes the current activity, held weakly, and its
 * page ids are checked against the pop layer config. checkAndShowPoplayer shows the first matching
 * configured pop layer, or, for the home fragment page, asks a server API whether to show an
 * agent-point image pop, throttled per user through shared preferences. Pushed "config_dialog"
 * configs are turned into a dialog on the current activity. Failures are caught and printed, never
 * passed to callers.
 */
package com.milavan.cs.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.bgx.spm.ISpm;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.config.center.biz.operation_activity.OperationPopBizData;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.sdk.poplayer.CNPoplayer;
import com.milavan.wireless.sdk.poplayer.CNPoplayerHelper;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 功   能：注册Activity生命周期回调
 */
public class ActivityLifeCycleHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily by getInstance and shared by startListen and onActivityResumed.
     */
    private static ActivityLifeCycleHelper mInstance;
    /**
     * Static guard so repeated startListen calls register the callbacks only once; it is set only
     * after both registrations finish without an exception.
     */
    private static boolean isListenStarted;
    /**
     * Updated on every resume; being weak, it does not keep a destroyed activity in memory, so
     * readers must expect null from get().
     */
    private WeakReference<Activity> mCurrentActivityWeakRef;

    /**
     * Base URLs for the agent-point page; the agent id is appended directly after "agent_id=", and
     * which one is used depends on the environment check in checkAndShowPoplayer.
     */
    private static final String DAIJIDIAN_URL_ONLINE = "https://page.courier.example/courier-products/send-agent-center/index.html?__webview_options__=showTitleBar%3dNO%26canPullDown%3dNO#/task/fresh?agent_id=";
    private static final String DAIJIDIAN_URL_PRE = "https://page-pre.courier.example/courier-products/send-agent-center/index.html?__webview_options__=showTitleBar%3dNO%26canPullDown%3dNO#/task/fresh?agent_id=";

    public static ActivityLifeCycleHelper getInstance() {
        // Lazy creation on first call, with no locking.
        if (mInstance == null) {
            mInstance = new ActivityLifeCycleHelper();
        }
        return mInstance;
    }

    public void startListen(Application application) {
        try {
            if (!isListenStarted) {
                // A null application skips lifecycle registration but still registers the push
                // listener and sets the started flag.
                if (application != null) {
                    application.registerActivityLifecycleCallbacks(this);
                }

                ConfigCenter.registerPushConfigUpdateListener(new ConfigCenter.PushConfigUpdateListener() {
                    @Override
                    public void onPushConfigUpdate(String configName, String from, JSONObject configContent) {
                        if ("config_dialog".equals(configName)) {  //推送过来的配置
                            // The switch defaults to "true" when unset, and only the exact value
                            // "false" turns pushed dialogs off.
                            String configValue = OrangeConfig.getInstance().getConfig("switch", "push_dialog_switch", "true");
                            if ("false".equals(configValue)) {
                                return;
                            }
                            showPushDialog(configContent, from);
                        }
                    }
                });
                isListenStarted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity getCurrentActivity() {
        // Null until some activity has resumed, or once the last resumed activity has been garbage
        // collected.
        return mCurrentActivityWeakRef == null ? null : mCurrentActivityWeakRef.get();
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // Happens at creation, before onActivityResumed calls actionPop for the same activity.
        CNPoplayer.getInstance().registerManualPopPage(activity.getClass());
    }


    public String buildPopLayerCustomEvent(String pageId, OperationPopBizData configData) {
        // Returns null when the page id is empty, the config or its poplayer map is null, or
        // building throws.
        if (!TextUtils.isEmpty(pageId) && configData != null && configData.getPoplayer() != null) {
            try {
                Uri.Builder builder = Uri.parse("config_pop_layer").buildUpon();
                // Both uuid and indexId carry the page id; each poplayer entry is then added as a
                // further query parameter, e.g. page "p1" with {type: imagelist} gives
                // config_pop_layer?openType=directly&uuid=p1&indexId=p1&type=imagelist.
                builder.appendQueryParameter("openType", "directly")
                        .appendQueryParameter("uuid", pageId).appendQueryParameter("indexId", pageId);
                Map<String, String> paramsMap = configData.getPoplayer();
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
                return builder.build().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        // Stored before any pop check, so showPushDialog always targets the most recently resumed
        // activity.
        mCurrentActivityWeakRef = new WeakReference<Activity>(activity);

        if (activity instanceof ISpm) {
            try {
                final String pageId = ((ISpm) activity).getPageName();
                if (!TextUtils.isEmpty(pageId)) {
                    String weexPageId = "weex://" + pageId;
                    getInstance().checkAndShowPoplayer(activity, weexPageId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (activity != null) {
            checkAndShowPoplayer(activity, "native://" + activity.getClass().getName());
        }

    }

    /**
     * 检测是否需要显示弹窗
     */
    public void checkAndShowPoplayer(Context activity, String pageId) {
        try {
            // Runs before the page id check, so it is triggered even for an empty page id.
            CNPoplayer.getInstance().actionPop("config_pop_layer");

            if (TextUtils.isEmpty(pageId)) {
                return;
            }

            // The pop config is a JSON object, stored in page_url with HTML-escaped quotes and URL
            // encoding, that maps each pop key to its page rules.
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(activity, "config_pop_layer", "config_operation");
            if (configModel != null && !TextUtils.isEmpty(configModel.getPage_url())) {
                String configContent = configModel.getPage_url();

                // Quotes are unescaped first and the string is URL-decoded after, e.g.
                // %7B&quot;k&quot;:...%7D becomes {"k":...}.
                configContent = configContent.replace("&quot;", "\"");
                configContent = Uri.decode(configContent);

                com.alibaba.fastjson.JSONObject configJson = JSONObject.parseObject(configContent);

                Map<String, OperationPopBizData> popBizDataMap = new HashMap<>();

                // Keys are tried in the parsed object's order; the first entry that matches the
                // page and has no strategy, or a strategy that hits, is shown, and nothing more is
                // checked.
                for (String key : configJson.keySet()) {
                    OperationPopBizData configData = configJson.getObject(key, OperationPopBizData.class);

                    if (configData != null && configData.matchPage(pageId)) {

                        if (configData.getStrategy() != null) {
                            // A matching entry whose strategy misses is skipped, and the next key
                            // may still match.
                            if (!configData.getStrategy().isHit(activity, key)) {
                                continue;
                            }
                        }
                        CNPoplayerHelper.showNormalPoplayerWithConfig(key, configData.getPoplayer());
                        return;
                    }
                }

                //拼配置弹窗
                String switchKey = "show_daijidian";
                // Reached only when no configured pop was shown; the switch defaults to "true",
                // and any other value disables the agent-point pop.
                String configValue = OrangeConfig.getInstance().getConfig("switch", switchKey, "true");
                if ("true".equals(configValue) && "fragment://com.milavan.cs.home.dx.fragment.HomePageFragment".equals(pageId)) {  //代揽点弹窗逻辑
                    final SharedPreferences sp = CourierSDK.instance().preferences();
                    // Preference keys are suffixed with the session user id, so throttling is
                    // tracked per user.
                    String orgCode = CourierSDK.instance().accountService().userInfo("type_session_default").getUserId();
                    // last_check_date holds a day-of-month number (1 to 31) and expire_time holds
                    // epoch milliseconds; 0 means nothing has been stored yet.
                    final int date = sp.getInt("last_check_date_" + orgCode, 0);
                    long expireTime = sp.getLong("expire_time_" + orgCode, 0);

                    Calendar c = Calendar.getInstance();
                    final int today = c.get(Calendar.DAY_OF_MONTH);
                    // A response was already recorded on a day with this day-of-month number, so
                    // no request is sent.
                    if (today == date) {
                        return;
                    } else {
                        // Once a stored pop end time has passed, the query is never sent again for
                        // this user.
                        if (expireTime != 0 && System.currentTimeMillis() > expireTime) {
                            return;
                        }
                    }

                    String api = "mtop.milavan.tdbrp.mission.freshUserMission.query";
                    CNMtopRequest request = new CNMtopRequest.Builder().setApi(api)
                            .setVersion("1.0").build();

                    new CNMtopNetwork().send(activity, request, new ICNNetWorkResultListener<String>() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    // The date is recorded as soon as the response is non-empty,
                                    // before the success flag is read, so any non-empty reply
                                    // stops further queries with this day number.
                                    sp.edit().putInt("last_check_date_" + orgCode, today).apply();
                                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                                    // The flag is compared as the string "true", so a JSON boolean
                                    // true and a string "true" both pass.
                                    if ("true".equals(jsonObject.getString("success"))) {
                                        com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                                        String endDate = data.getString("popUpEndDate");
                                        boolean hasToDoNewUserMission = data.getBoolean("hasToDoNewUserMission");
                                        long expireTime = 0;
                                        if (!TextUtils.isEmpty(endDate)) {
                                            // The end date is read in the default time zone; a
                                            // parse failure is caught by the Throwable handler
                                            // below, and nothing after it runs.
                                            Date expireDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endDate);
                                            expireTime = expireDate.getTime();
                                            sp.edit().putLong("expire_time_" + orgCode, expireTime).apply();
                                        }
                                        if (hasToDoNewUserMission) {
                                            // Uses the end time just parsed; when popUpEndDate is
                                            // empty, expireTime stays 0 and no expiry check
                                            // applies here.
                                            if (expireTime != 0 && System.currentTimeMillis() > expireTime) {
                                                return;
                                            }
                                            com.alibaba.fastjson.JSONObject mission = data.getJSONObject("currentMission");
                                            String agentId = mission.getString("entityId");

                                            AbsConfig configService = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");

                                            // Only the PRE_ONLINE environment uses the pre URL; a
                                            // missing config service or any other environment uses
                                            // the online URL.
                                            String baseUrl = configService == null || configService.evn != SDKEnv.PRE_ONLINE ? DAIJIDIAN_URL_ONLINE : DAIJIDIAN_URL_PRE;
                                            // Builds an imagelist pop config with one image, whose
                                            // click URL is the base URL plus the agent id; the pop
                                            // is then shown under the key act_daijidian.
                                            String configContent = "{\"poplayer\":{\"type\":\"imagelist\",\"showCloseBtn\":true,\"params\":{\"clickUrl\":\"" +
                                                    baseUrl + agentId +
                                                    "\",\"action\":\"click_pop_image\",\"isFullScreen\":false,\"imageUrlList\":" +
                                                    "[\"https://img.courier.example/tfs/TB1EolGHQL0gK0jSZFAXXcA9pXa-1172-1660.png\"]}}}";
                                            OperationPopBizData configData = JSONObject.parseObject(configContent, OperationPopBizData.class);
                                            CNPoplayerHelper.showNormalPoplayerWithConfig("act_daijidian", configData.getPoplayer());
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage, String path) {
                        }
                    }, true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void showPushDialog(JSONObject configContent, final String source) {
        // Does nothing unless a current activity exists and is not finishing and the pushed config
        // has a "dialog" entry.
        if (mCurrentActivityWeakRef != null && mCurrentActivityWeakRef.get() != null
                && !mCurrentActivityWeakRef.get().isFinishing() && configContent != null && configContent.containsKey("dialog")) {
            try {
                // Fields absent from the "dialog" object stay null, and cancelable stays false.
                final PushDialog pushDialog = JSONObject.toJavaObject(configContent.getJSONObject("dialog"), PushDialog.class);
                final CustomDialog.Builder builder = new CustomDialog.Builder(mCurrentActivityWeakRef.get()).setTitle(pushDialog.title)
                        .setMessage(pushDialog.content).setPositiveButton(pushDialog.rightBtnText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The right button dismisses the dialog itself before routing to
                                // its URL, if one is set.
                                dialog.dismiss();
                                try {
                                    if (!TextUtils.isEmpty(pushDialog.rightBtnClickUrl)) {
                                        CommonRouter.getInstance().launch(pushDialog.rightBtnClickUrl);
                                    }
                                    Map<String, String> userArgsMap = new HashMap<>();
                                    userArgsMap.put("source", source);
                                    // Each click is logged with the push source, whether or not a
                                    // URL was launched.
                                    CNStatisticHelper.customHit("PopDialog", "click_right_btn", userArgsMap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton(pushDialog.leftBtnText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (!TextUtils.isEmpty(pushDialog.leftBtnClickUrl)) {
                                        CommonRouter.getInstance().launch(pushDialog.leftBtnClickUrl);
                                    }
                                    Map<String, String> userArgsMap = new HashMap<>();
                                    userArgsMap.put("source", source);
                                    CNStatisticHelper.customHit("PopDialog", "click_left_btn", userArgsMap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setCancelable(pushDialog.cancelable);

                // The dialog is built on the calling thread but created and shown on the UI
                // thread.
                mCurrentActivityWeakRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        builder.create().show();
                    }
                });
                // The show event is logged right after posting to the UI thread, before the dialog
                // has actually appeared.
                Map<String, String> userArgsMap = new HashMap<>();
                userArgsMap.put("source", source);
                CNStatisticHelper.customHit("PopDialog", "show_pop_dialog", userArgsMap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filled from the pushed "dialog" object by matching its keys to these public field names;
     * cancelable defaults to false when the key is absent.
     */
    static class PushDialog {
        public String title;
        public String content;
        public String leftBtnText;
        public String leftBtnClickUrl;
        public String rightBtnText;
        public String rightBtnClickUrl;
        public boolean cancelable = false;
    }
}
