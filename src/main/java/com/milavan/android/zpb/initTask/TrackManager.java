/*
 * The static initTrack sets up the HunterTrack tracking singleton using the application
 * singleton's version, channel and app key. It then installs an adapter that the tracker queries
 * for its limits and for common fields, some fixed and some read from the current user.
 */
package com.milavan.android.zpb.initTask;

import com.milavan.android.zpb.CApplication;
import com.milavan.hunter.base.HunterAdapter;
import com.milavan.hunter.base.StatsBehavior;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.middleware.common.config.Config;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.link.dto.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共数据追踪
 */
public class TrackManager {

    public static void initTrack(){
        // This is final so the anonymous adapter below can capture it; constPreInfo reads the app
        // key from it on every call.
        final CApplication context = CApplication.getInstance();
        HunterTrack.getInstance().init(
            /**局部上下文对象*/
            context,
            /**版本号*/
            Config.getVersion(context),
            /**渠道*/
            Config.getTtid(),
            /**应用key*/
            Config.getAppKey(context),
           false
        );

        HunterTrack.getInstance().initHunterAdapter(new HunterAdapter() {
            @Override
            public int recordsCapacity() {
                // The adapter returns fixed values to the tracker: a record capacity of 100,
                // logging not forbidden, a sampling value of 10000 and no custom stats object.
                return 100;
            }

            @Override
            public boolean forbidLog() {
                return false;
            }

            @Override
            public Map<String, Object> constPreInfo() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("appKey",Config.getAppKey(context));
                map.put("channel",Config.getTtid());
                map.put("env",Config.getBuildEnv());
                return map;
            }

            @Override
            public Map<String, Object> dynamicPreInfo() {
                // Builds a new map per call, so the user fields reflect whoever is signed in at
                // that moment. user_id is always put, even when it is null, while user_name is
                // added only when UserInfo exists.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("user_id", UserManager.getInstance().getCnUserId());
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                if(userInfo != null){
                    map.put("user_name", userInfo.getName());
                }
                return map;
            }

            @Override
            public int dPSampling() {
                return 10000;
            }

            @Override
            public StatsBehavior customStats() {
                return null;
            }
        });
    }

}
