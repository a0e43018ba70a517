/*
 * Singleton facade that forwards tracker calls one-to-one to the ITrackerService provider held in
 * iTrackerService. Each method passes its own name to checkService and calls the service only when
 * that check passes, so a failed check drops the record without a reply value. None of the methods
 * return anything. Overloads without a node go to the interface's two-argument variants. The
 * level-suffixed methods (L, H, E) keep the same argument shape as hit.
 */
package com.milavan.wireless.hybridx.ecology.api.tracker;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

import java.util.Map;

/**
 * 外部无需使用该类
 */
public class HxTrackerSdk extends HxApiSdk {
    private HxTrackerSdk() {
    }

    /**
     * Holder idiom: the instance is built once, when getInstance first touches the holder class,
     * under the class loader's initialisation lock.
     */
    private static class InstanceHolder {
        static HxTrackerSdk INSTANCE = new HxTrackerSdk();
    }

    public static HxTrackerSdk getInstance() {
        return HxTrackerSdk.InstanceHolder.INSTANCE;
    }

    ITrackerService iTrackerService;

    @Override
    public IProvider getService() {
        return iTrackerService;
    }

    @Override
    public String getServiceName() {
        // Yields "ITrackerService", the interface's simple name.
        return ITrackerService.class.getSimpleName();
    }

    public void hit(String action, String centerValue, Map<String, Object> message) {
        if (checkService("hit")) {
            iTrackerService.hit(action, centerValue, message);
        }
    }

    /**
     * HxTrackerApi calls this in addition to the record chosen by level when needSls is set.
     */
    public void hitS(String action, String centerValue, Map<String, Object> message) {
        if (checkService("hitS")) {
            iTrackerService.hitS(action, centerValue, message);
        }
    }

    public void hitStart(String action, Map<String, Object> message) {
        if (checkService("hitStart")) {
            iTrackerService.hitStart(action, message);
        }
    }

    /**
     * node is forwarded in the slot ITrackerService names centerValue; the same holds for hitThen,
     * hitEnd, hitEndL and hitEndH when they take a node.
     */
    public void hitStart(String action, String node, Map<String, Object> message) {
        if (checkService("hitStart")) {
            iTrackerService.hitStart(action, node, message);
        }
    }

    public void hitThen(String action, String node, Map<String, Object> message) {
        if (checkService("hitThen")) {
            iTrackerService.hitThen(action, node, message);
        }
    }

    public void hitEnd(String action, Map<String, Object> message) {
        if (checkService("hitEnd")) {
            iTrackerService.hitEnd(action, message);
        }
    }

    public void hitEnd(String action, String node, Map<String, Object> message) {
        if (checkService("hitEnd")) {
            iTrackerService.hitEnd(action, node, message);
        }
    }

    /**
     * hitL and hitH are the targets of the "L" and "H" level values in HxTrackerApi.hit.
     */
    public void hitL(String action, String centerValue, Map<String, Object> message) {
        if (checkService("hitL")) {
            iTrackerService.hitL(action, centerValue, message);
        }
    }

    public void hitH(String action, String centerValue, Map<String, Object> message) {
        if (checkService("hitH")) {
            iTrackerService.hitH(action, centerValue, message);
        }
    }

    public void hitE(String action, String centerValue, Map<String, Object> message) {
        if (checkService("hitE")) {
            iTrackerService.hitE(action, centerValue, message);
        }
    }

    public void hitEndL(String action, Map<String, Object> message) {
        if (checkService("hitEndL")) {
            iTrackerService.hitEndL(action, message);
        }
    }

    /**
     * hitEndL and hitEndH with a node are the end targets for the "L" and "H" levels in
     * HxTrackerApi.hitEnd.
     */
    public void hitEndL(String action, String node, Map<String, Object> message) {
        if (checkService("hitEndL")) {
            iTrackerService.hitEndL(action, node, message);
        }
    }

    public void hitEndH(String action, Map<String, Object> message) {
        if (checkService("hitEndH")) {
            iTrackerService.hitEndH(action, message);
        }
    }

    public void hitEndH(String action, String node, Map<String, Object> message) {
        if (checkService("hitEndH")) {
            iTrackerService.hitEndH(action, node, message);
        }
    }

    /**
     * The deprecated methods take String-valued maps and declare HeApiException, which the
     * matching HxTrackerApi handlers catch.
     */
    @Deprecated
    public void pageAppear(Activity activity, String pageName, Map<String, String> args) throws HeApiException {
        if (checkService("pageAppear")) {
            iTrackerService.pageAppear(activity, pageName, args);
        }
    }

    @Deprecated
    public void pageDisAppear(Activity activity, String pageName, Map<String, String> args) throws HeApiException {
        if (checkService("pageDisAppear")) {
            iTrackerService.pageDisAppear(activity, pageName, args);
        }
    }

    @Deprecated
    public void click(String action, String trackId, Map<String, String> args) throws HeApiException {
        // trackId is forwarded as the interface's subAction argument.
        if (checkService("click")) {
            iTrackerService.click(action, trackId, args);
        }
    }

    @Deprecated
    public void event(String action, String subAction, Map<String, String> args) throws HeApiException {
        if (checkService("event")) {
            // subAction is forwarded as the interface's node argument.
            iTrackerService.event(action, subAction, args);
        }
    }
}
