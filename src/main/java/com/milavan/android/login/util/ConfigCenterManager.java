/*
 * Sets up networking and remote configuration for the login module. initAfterLogin first registers
 * and initializes CyConfigService in ServiceContainer and stops if none is obtained. It then
 * initializes CNMtopNetwork with a provider that supplies user id, session and device id, and
 * registers a fixed cpCode list with DmopConfigurer. run starts a DmopConfigurer fetch and only
 * logs the outcome; it does not itself check whether initAfterLogin has run.
 */
package com.milavan.android.login.util;

import android.content.Context;

import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.ICNMTopMonitor;
import com.milavan.bgx.mtop.ICNMtopUserInfoProvider;
import com.milavan.cs.login.mtop.MtopConfig;
import com.milavan.middleware.common.utils.LogUtil;
import com.milavan.operate.DmopConfigurer;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.hybridx.ecology.api.user.HxUserSdk;
import com.ut.device.UTDevice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class ConfigCenterManager {

    public static void initAfterLogin(final Context context) {

        CyConfigService cyConfigService = createCyConfigService(context);
        // Null when the context is null or the container returns no service. Network init and
        // cpCode registration are then skipped as well.
        if (cyConfigService == null) {
            return;
        }

        // One map instance is shared by every getParams call, so a map returned earlier changes
        // when the provider is asked again.
        final Map<String, String> basicMap = new HashMap<>();

        //cnmtopnetwork 初始化
        CNMtopNetwork.init(context, new ICNMtopUserInfoProvider() {
            @Override
            public Map<String, String> getParams() {
                // Clearing first makes each call reflect the current user and session rather than
                // values left from an earlier call.
                basicMap.clear();
                basicMap.put("personalUserId", HxUserSdk.getInstance().getUserId());
                basicMap.put("personalSession", HxUserSdk.getInstance().getSession());
                basicMap.put("utdid", UTDevice.getUtdid(context));
                return basicMap;
            }
        }, new ICNMTopMonitor() {
            @Override
            public void reportNetResult(MtopRequest request, MtopResponse response, long time) {
                //TODO:上报监控
            }
        }, new MtopConfig(0, 3));
        //注册cpCode信息
        List<String> cpCodeList = Arrays.asList("CY_PERSONAL_CP_MOBILE");
        // Exactly one cpCode is registered, and it is a fixed value.
        DmopConfigurer.getInstance().setCpCodeList(cpCodeList);
    }


    //初始化配置数据
    public static void run(Context context) {
        // A null context returns without fetching and without calling either listener.
        if (context == null) {
            return;
        }
        //拉取dmop配置
        DmopConfigurer.getInstance().run(context, new DmopConfigurer.FetchRemoteListener() {
            @Override
            public void onSuccess() {
                LogUtil.i("dmop 配置拉取成功");
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // Only the message is logged; errorCode is not included.
                LogUtil.i("dmop 配置拉取失败 errorMsg = " + errorMsg);
            }
        });
    }


    /**
     * Order matters here: the application context is attached before registering, and the service
     * is registered before it is looked up. init runs only on a non-null instance.
     */
    private static CyConfigService createCyConfigService(Context context) {
        if (context == null) {
            return null;
        }
        //初始化ServiceContainer
        ServiceContainer.attachApplicationContext(context);
        //注册ConfigService
        ServiceContainer.getInstance().registerService("ConfigService", CyConfigService.class);
        CyConfigService configService = (CyConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService != null) {
            configService.init(context);
        }

        return configService;
    }

}
