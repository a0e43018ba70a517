/*
 * Sets up the instant messaging SDK and the Operate SDK. init schedules IM setup on an RxJava io
 * thread and, without waiting for it, initializes Operate with the current user's ids on the
 * calling thread and registers a provider that adds a siteId entry. IM setup maps the app's stage
 * to an IM stage number and installs a launch callback that sends SDK-requested URLs through the
 * app router and starts the resulting page.
 */
package com.milavan.tmsx.middleware.component.im;

import android.content.Intent;

import com.milavan.android.impaas.IM;
import com.milavan.android.zpb.CApplication;
import com.milavan.operate.Operate;
import com.milavan.operate.OperateProvider;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.ut.device.UTDevice;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ImHelper {

    public static void init(){

        // Runs the IM setup once on an io thread
        Observable.just(new Object()).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override public void accept(Object o) throws Exception {
                safeInitIm(StageUtil.getStage());
            }
        });

        // Runs on the caller's thread, possibly before IM setup has finished.
        Operate.getInstance().init("YOUR_APP_KEY", UserManager.getInstance().getCnUserId(), UserManager.getInstance().getMobile());
        Operate.getInstance().registerOperateProvider(new OperateProvider() {

            @Override public void appGray(final Map<String, String> map) {
                // Writes into the caller's map, replacing any existing siteId.
                map.put("siteId", String.valueOf(10));
            }
        });
    }

    /**
     * Catches every Exception so a failure in IM setup does not reach the Rx subscription, which
     * has no error handler.
     */
    private static void safeInitIm(StageUtil.Stage stage) {
        try {
            int imStage;
            switch (stage) {
                // Listed first, but the PREPARE and ONLINE cases still match; any other stage
                // gives 1.
                default:
                    imStage = 1;
                    break;
                case PREPARE:
                    imStage = 2;
                    break;
                case ONLINE:
                    imStage = 3;
                    break;
            }
            IM.getInstance().init(CApplication.getInstance(), imStage,
                    UserManager.getInstance().getAccountId(), UTDevice.getUtdid(TmsxApplication.getInstance()), null);
            IM.getInstance().setOnLaunchCallback(new IM.OnLaunchCallback() {
                @Override
                public void onLaunch(String url) {
                	// The flag is appended before routing; the router hands back the page to start.
                	url += (url.contains("?") ? "&" : "?") + "wh_h5=true";
                    // Example: "a/b" becomes "a/b?wh_h5=true" and "a/b?x=1" becomes
                    // "a/b?x=1&wh_h5=true".
                    Intent intent = RouterManager.getInstance().openUrl(CApplication.getInstance(), url, (String) null);
                    // When the router returns null, no activity is started.
                    if (intent != null) {
                        // The start is made from the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CApplication.getInstance().startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
