/*
 * Two script calls ask AppUpgradeWrapper.checkUpdateByMtl4 about the newest build for the current
 * user id and compare its version with the installed one through VersionUtil. checkUpdate only
 * reports: it returns latestVersion when the remote build is newer and failure "-1" otherwise.
 * showUpdateDialog replies the same way, but it also shows an UpgradeDialog for a newer build, or
 * a long toast when there is nothing newer. Both methods reply from inside the callback, so the
 * script's answer waits on it.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.CApplication;
import com.milavan.operate.modal.AppModal;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.weex.route.utils.VersionUtil;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.app.android.widget.dialog.UpgradeDialog;
import com.milavan.tmsx.middleware.component.upgrade.AppUpgradeWrapper;
import com.milavan.tmsx.middleware.component.upgrade.UpgradeCallback;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

@HeDomain(name = "update")
public class HxCheckUpdateCustomApi extends CustomApi {
    private static final String TAG = "HxCheckUpdateCustomApi";

    @HeMethod
    public void checkUpdate(final IHybridContext hybridContext) {
        if (hybridContext == null) {
            Toast.makeText(CApplication.getInstance(), TAG + " IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        AppUpgradeWrapper.checkUpdateByMtl4(hybridContext.getContext(), UserManager.getInstance().getCnUserId(), false,
                new UpgradeCallback() {
                    @Override
                    public void onUpgradeData(AppModal appModal, boolean b) {
                        // Only a compareVersion return of exactly 1 counts as newer. Every other
                        // return, and onNoNeedToUpgrade as well, ends in failure "-1", so the
                        // script sees one code for both up-to-date paths.
                        if (VersionUtil.compareVersion(appModal.appVersion, AppUtil.getVersionName()) == 1) {
                            jsonObject.put("latestVersion", appModal.appVersion);
                            _success(hybridContext, jsonObject);
                        } else {
                            _failure(hybridContext, "-1", "已经是最新版本");
                        }
                    }

                    @Override
                    public void onNoNeedToUpgrade() {
                        _failure(hybridContext, "-1", "已经是最新版本");
                    }
                });
    }

    @HeMethod
    public void showUpdateDialog(final IHybridContext hybridContext) {
        if (hybridContext == null) {
            Toast.makeText(CApplication.getInstance(), TAG + " IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }

        AppUpgradeWrapper.checkUpdateByMtl4(hybridContext.getContext(), UserManager.getInstance().getCnUserId(), false,
                new UpgradeCallback() {
                    @Override
                    public void onUpgradeData(AppModal appModal, boolean b) {
                        if (VersionUtil.compareVersion(appModal.appVersion, AppUtil.getVersionName()) == 1) {
                            // The script is answered before the dialog is built and shown, so its
                            // reply does not depend on the dialog appearing.
                            _success(hybridContext, new JSONObject());
                            UpgradeDialog dialog = new UpgradeDialog(hybridContext.getContext());
                            dialog.show(appModal, false);
                        } else {
                            _failure(hybridContext, "-1", "已经是最新版本");
                            // Besides failing toward the script, this path also tells the user
                            // directly with a long toast, which checkUpdate never does.
                            Toast.makeText(hybridContext.getContext(), "已经是最新版本", Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onNoNeedToUpgrade() {
                        _failure(hybridContext, "-1", "已经是最新版本");
                        Toast.makeText(hybridContext.getContext(), "已经是最新版本", Toast.LENGTH_LONG).show();
                    }
                });

    }

}
