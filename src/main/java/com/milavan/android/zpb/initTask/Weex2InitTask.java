/*
 * Configures and starts the Weex engine at startup. UnicornAdapterJNI is initialized first. A
 * config is then built with an activity navigator, a performance adapter, the debug flag and a
 * fixed user agent, and passed to WeexEngine.init. Custom components are registered only after
 * that call. The navigator opens pages through Nav and closes them by finishing the activity, and
 * each performance adapter sends stage timings to VConsoleHelper.
 */
package com.milavan.android.zpb.initTask;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.hxcontainer.vconsole.VConsoleHelper;
import com.milavan.tmsx.app.android.component.weexv2.Weex2Manager;
import com.milavan.tmsx.middleware.utils.AppUtil;
import com.taobao.android.nav.Nav;
import com.taobao.android.weex_ability.WeexEngine;
import com.taobao.android.weex_framework.IMUSActivityNav;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.performance.IApmGenerator;
import com.taobao.android.weex_framework.performance.IWMApmMonitorAdapter;
import com.taobao.android.weex_framework.util.MUSLog;

import io.unicorn.adapter.UnicornAdapterJNI;

import java.util.HashMap;
import java.util.Map;

public class Weex2InitTask implements InitTask {

    @Override
    public void init(Application app) {
        boolean isDebug = AppUtil.isDebugMode();
        UnicornAdapterJNI.instance().init(app);
        WeexEngine.Config config = WeexEngine.Config.create()
                .activityNav(new IMUSActivityNav() {
                    @Override
                    public boolean push(Context context, MUSInstance musInstance, String s) {
                        // The argument is a JSON string whose url field names the target; for
                        // example {"url": "page"} navigates to page. Nav is built from the
                        // Application rather than from the passed context, and true is returned
                        // without checking the navigation result.
                        com.alibaba.fastjson.JSONObject object = JSON.parseObject(s);
                        String url = object.getString("url");
                        Nav nav = Nav.from(app);
                        nav.toUri(url);
                        return true;
                    }

                    @Override
                    public boolean pop(Context context, MUSInstance musInstance, String s) {
                        MUSLog.d("pop " + s);
                        // Only an Activity context is finished. For any other context nothing is
                        // closed, yet true is still returned.
                        if(context instanceof Activity){
                            ((Activity) context).finish();
                        }
                        return true;
                    }
                })
                .weex2ApmAdapter(new IApmGenerator() {
                    @Override
                    public IWMApmMonitorAdapter generateApmInstance(String s) {
                        // Each generateApmInstance call creates a new adapter, so each one keeps
                        // its own lastTimeStamp.
                        return new IWMApmMonitorAdapter() {
                            // Start of the current interval in epoch milliseconds. It is set at
                            // creation, reset by onStart and moved forward after each reported
                            // stage.
                            private long lastTimeStamp = System.currentTimeMillis();

                            @Override
                            public void onStart(String s) {
                                lastTimeStamp = System.currentTimeMillis();
                            }

                            @Override
                            public void onStage(String s, long timeStamp) {
                                try{
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("stage", s);
                                    map.put("timestamp", String.valueOf(timeStamp));
                                    // Duration is the gap from the previous mark: after onStart at
                                    // 1000, a stage at 1500 reports 500, and a later stage at 1800
                                    // reports 300 because lastTimeStamp moved to 1500.
                                    map.put("duration", String.valueOf(timeStamp - lastTimeStamp));
                                    VConsoleHelper.getInstance().sendEvent("Performance", map);
                                    // Updated only after sendEvent returns. If sending throws, the
                                    // next stage's duration also covers this one.
                                    lastTimeStamp = timeStamp;
                                }catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }

                            @Override
                            public void onEnd() {

                            }

                            @Override
                            public void onEvent(String s, Object o) {

                            }

                            @Override
                            public void addStats(String s, double v) {

                            }

                            @Override
                            public void addProperty(String s, Object o) {

                            }

                            @Override
                            public void addBiz(String s, Map<String, Object> map) {

                            }

                            @Override
                            public void onAppear() {

                            }

                            @Override
                            public void onDisappear() {

                            }

                            @Override
                            public void onSubProcedureStage(String procedureName, String subProcedure) {

                            }

                            @Override
                            public void onSubProcedureEvent(String procedureName, String eventName) {

                            }

                            @Override
                            public void setSubProcedureStats(String procedureName, String subProcedure, double v) {

                            }

                            @Override
                            public void setSubProcedureProperties(String procedureName, String subProcedure, Object o) {

                            }

                            @Override
                            public String parseReportUrl(String s) {
                                return null;
                            }
                        };
                    }
                })
                .debug(isDebug)
                .userAgent("chengyun")
                .build();
        WeexEngine.getInstance().init(app, config);
        // Components are registered after WeexEngine.init has run with the built config.
        Weex2Manager.registerComponents();
    }

}
