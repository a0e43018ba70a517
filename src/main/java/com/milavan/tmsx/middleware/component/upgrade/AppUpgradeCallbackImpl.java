/*
 * Receives the result of an update check and decides how to show it. onPostExecute checks the
 * network response, decodes it into ResponseData, and then does one of three things: reports that
 * no upgrade is needed, hands version details to the registered UpgradeCallback for a dialog, or
 * starts UpdateService for a silent download. A remote canary config can force the dialog before
 * the server's priority is consulted. One shared instance holds the manual, patch, MD5 and
 * callback settings, so they must be set through the chained setters before the instance reaches
 * the update library, and each new setup replaces the previous one.
 */
package com.milavan.tmsx.middleware.component.upgrade;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.NetworkInfo;
import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update.UpdateManager;
import com.alibaba.android.update.UpdateService;
import com.alibaba.android.update4mtl.UpdatePriority;
import com.alibaba.android.update4mtl.Utils;
import com.alibaba.android.update4mtl.data.ResponseData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.middleware.common.utils.PackageUtils;
import com.milavan.operate.modal.AppModal;
import com.milavan.tmsx.middleware.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.hikvh.media.R;
import com.taobao.orange.OrangeConfig;

/**
 * Only onPostExecute acts on the result; the other two hooks just log entry and exit.
 */
public class AppUpgradeCallbackImpl implements IUpdateCallback {
    private static final String TAG = "AppUpgradeCallbackImpl";
    /**
     * Read only by the not-disturb A priority branch.
     */
    private boolean isManual = false;
    private boolean isPatchOn = false;
    private boolean isMd5On = false;
    private UpgradeCallback mCallback;

    /**
     * Private so the Factory instance is the only one.
     */
    private AppUpgradeCallbackImpl() {
    }

    /**
     * Each setter returns this so the calls can be chained, but they change state shared by every
     * caller of getInstance.
     */
    public AppUpgradeCallbackImpl setManual(boolean isManual) {
        this.isManual = isManual;
        return this;
    }

    public AppUpgradeCallbackImpl setPatchOn(boolean isPatchOn) {
        this.isPatchOn = isPatchOn;
        return this;
    }

    public AppUpgradeCallbackImpl setMd5On(boolean isMd5On) {
        this.isMd5On = isMd5On;
        return this;
    }

    public AppUpgradeCallbackImpl setCallback(UpgradeCallback callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * Returns the same object on every call, so settings from the latest setup apply to whichever
     * check finishes next.
     */
    public static AppUpgradeCallbackImpl getInstance() {
        return Factory.instance;
    }

    @Override
    public void onPreExecute(Context context) {
        LogUtil.i(TAG, "onPreExecute   <---");
        LogUtil.i(TAG, "onPreExecute   --->");
    }

    @Override
    public void execute(Context context, Object o) {
        LogUtil.i(TAG, "execute   <---");
        LogUtil.i(TAG, "execute   --->");
    }

    @Override
    public void onPostExecute(Context context, Object o) {
        LogUtil.i(TAG, "onPostExecute   <---");
        LogUtil.i(TAG, "onPostExecute   versionCode: " + AppUtil.getVersionCode(context)
                + ", versionName: " + AppUtil.getVersionName(context));
        // This check only logs and does not return; a null o is still rejected below, because
        // instanceof is false for null, and that path reports that no upgrade is needed.
        if (context == null || o == null) {
            LogUtil.e(TAG, "请求失败或返回数据为空");
        }
        if (!(o instanceof ANResponse)) {
            LogUtil.e(TAG, "response类型不正确");
            noNeedToUpgrade();
            return;
        }
        ANResponse response = (ANResponse) o;
        if (!response.getNetworkIsSuccess()) {
            LogUtil.e(TAG, "网络异常");
            noNeedToUpgrade();
            return;
        }
        // The raw body bytes are decoded into the server's update description.
        ResponseData data = Utils.byte2Object(response.getNetworkResponseByteBody());
        LogUtil.i(TAG, "onPostExecute, responseData: " + JSON.toJSONString(data));
        if (!data.hasAvailableUpdate) {
            LogUtil.i(TAG, "没有新版本");
            noNeedToUpgrade();
        } else {
            // Computed once so every Wi-Fi dependent branch below sees the same network state.
            final boolean netWorkIsWifi = NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == NetworkInfo.getCurrentNetType(context);
            try {
                // Canary override: if the "CanaryConfig" JSON has a version equal to the running
                // app version and forceUpdate is true, a forced dialog is shown and the priority
                // rules are skipped. For example, {"version":"2.3.0","forceUpdate":true} forces
                // the dialog on app 2.3.0, while on 2.3.1 it falls through.
                String customConfigString = OrangeConfig.getInstance().getCustomConfig("CanaryConfig", "");
                if (!TextUtils.isEmpty(customConfigString)) {
                    JSONObject customConfigJson = JSONObject.parseObject(customConfigString);

                    if (customConfigJson.containsKey("version")) {
                        String customConfigVersion = customConfigJson.getString("version");
                        String appVersion = PackageUtils.getAppVersionInfo().appVersion;
                        if (appVersion.equals(customConfigVersion)
                                && customConfigJson.containsKey("forceUpdate")
                                && customConfigJson.getBoolean("forceUpdate")) {
                            showUpgradeDialog(context, data, true);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Parse failures are printed and ignored, so the normal priority handling still
                // runs.
                e.printStackTrace();
            }

            // 勿扰模式提醒处理逻辑
            if (TextUtils.equals(UpdatePriority.NOT_DISTURB_A_TYPE.getValue(), data.updateInfo.pri) && isManual) {
                // Reached only for a manual check; nothing is shown or downloaded, the version is
                // just logged.
                LogUtil.i(TAG, "勿扰模式A:不主动提醒，可手动检测，version: " + data.updateInfo.version);
            }
            // 静默模式提醒处理逻辑
            else if (TextUtils.equals(UpdatePriority.SILENT_TYPE.getValue(), data.updateInfo.pri)) {
                LogUtil.i(TAG, "静默更新C:不区分网络，全静默更新，version: " + data.updateInfo.version);
                // Downloads on any network, and the caller's callback gets neither onUpgradeData
                // nor onNoNeedToUpgrade on this path.
                startService(context, UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(), data);

            }
            // 普通提示更新处理逻辑
            else if (TextUtils.equals(UpdatePriority.PRI_NORMAL_TYPE.getValue(), data.updateInfo.pri)) {
                LogUtil.i(TAG, "提示更新：有新版本，version: " + data.updateInfo.version);
                showUpgradeDialog(context, data, false);
            }
            // 强制更新处理逻辑
            else if (TextUtils.equals(UpdatePriority.FORCE_TYPE.getValue(), data.updateInfo.pri)) {
                LogUtil.i(TAG, "强制更新：有新版本，version: " + data.updateInfo.version);
                showUpgradeDialog(context, data, true);
            }
            // 勿扰模式提醒处理逻辑
            else if (TextUtils.equals(UpdatePriority.NOT_DISTURB_B_TYPE.getValue(), data.updateInfo.pri)) {
                LogUtil.i(TAG, "勿扰模式B:仅wifi下提醒，非wifi下勿扰，可检测，version: " + data.updateInfo.version);
                // Off Wi-Fi nothing is shown and no callback is made.
                if (netWorkIsWifi) {
                    showUpgradeDialog(context, data, false);
                }
            }
            // 静默模式提醒处理逻辑
            else if (TextUtils.equals(UpdatePriority.SILENT_A_TYPE.getValue(), data.updateInfo.pri)) {
                LogUtil.i(TAG, "静默更新A:只wifi下静默更新，在非wifi下无更新，version: " + data.updateInfo.version);
                if (netWorkIsWifi) {
                    startService(context, UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(), data);
                }
            }
            // 静默模式提醒处理逻辑
            else if (TextUtils.equals(UpdatePriority.SILENT_B_TYPE.getValue(), data.updateInfo.pri)) {
                LogUtil.i(TAG, "静默更新B:在wifi下静默更新，在非wifi下提示更新，version: " + data.updateInfo.version);
                // On Wi-Fi it downloads silently; otherwise it offers an optional dialog instead.
                if (netWorkIsWifi) {
                    startService(context, UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(), data);
                } else {
                    showUpgradeDialog(context, data, false);
                }
            }
            //强制更新，但只在wifi网络环境下更新
            else if (TextUtils.equals(UpdatePriority.FORCE_WHEN_WIFI_TYPE.getValue(), data.updateInfo.pri)) {
                LogUtil.i(TAG, "强制更新：有新版本，version: " + data.updateInfo.version);
                // The dialog appears on any network but is forced only on Wi-Fi, so on mobile data
                // it can be dismissed.
                showUpgradeDialog(context, data, netWorkIsWifi);
            }
        }

        LogUtil.i(TAG, "onPostExecute   --->");
    }

    /**
     * Sends an explicit intent to UpdateService carrying the full URL, patch URL, MD5 and the two
     * switch flags. The file name comes from the download URL and the title from the app name.
     */
    public void startService(Context context, String action, ResponseData data) {
        // Returns without starting anything when context is null or action is empty; data is not
        // checked here.
        if (context == null || TextUtils.isEmpty(action)) {
            LogUtil.e(TAG, "startService invalid parameters!");
            return;
        }
        String fileName = UpdateManager.getFileNameByString(data.updateInfo.url);
        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction(action);
        intent.putExtra("extra_update_download_url", data.updateInfo.url);
        intent.putExtra("extra_update_download_url_patch", data.updateInfo.patchUrl);
        intent.putExtra("extra_update_apk_md5", data.updateInfo.md5);
        intent.putExtra("extra_md5_is_switch_on", isMd5On);
        intent.putExtra("extra_patch_is_switch_on", isPatchOn);
        intent.putExtra("extra_update_download_file_name", fileName);
        intent.putExtra("extra_update_download_title_name", context.getString(R.string.app_name));
        // Restricts the intent to this app's own package.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * Copies version, description text and download URL into an AppModal; with no registered
     * callback nothing is shown.
     */
    private void showUpgradeDialog(Context context, ResponseData data, boolean isForce) {
        if (mCallback != null) {
            AppModal appModal = new AppModal();
            appModal.appVersion = data.updateInfo.version;
            appModal.description = data.updateInfo.info;
            appModal.downloadUrl = data.updateInfo.url;
            mCallback.onUpgradeData(appModal, isForce);
        }
    }

    /**
     * Does nothing when no callback is registered.
     */
    private void noNeedToUpgrade() {
        if (mCallback != null) {
            mCallback.onNoNeedToUpgrade();
        }
    }

    /**
     * Holder class: the instance is created the first time getInstance touches Factory, and Java
     * class initialization runs that creation only once, even across threads.
     */
    private static class Factory {
        private static AppUpgradeCallbackImpl instance = new AppUpgradeCallbackImpl();
    }
}
