/*
 * Runs the Weex 2 start-up task once on the Robolectric application, then checks what it left in
 * the engine's process-wide state: the config map's user agent, a registered platform view, the
 * activity navigator that page push and pop go through, and the performance monitor generator
 * whose stages end up in the console helper's event list. Every check reads singletons that the
 * single init call fills, so all of them must come after it.
 */
package com.milavan.android.zpb.initTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.hxcontainer.vconsole.VConsoleHelper;
import com.taobao.android.weex_framework.common.MUSConfig;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.performance.IWMApmMonitorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Weex 2 set-up the start-up runs: the engine's user agent and platform views, and what a
 * Weex 2 page's navigation and performance stages reach.
 */
@RunWith(RobolectricTestRunner.class)
public class Weex2InitTaskTest {

    @Test
    public void pageNavigationOpensScreensAndStagesReachTheConsole() {
        Application app = RuntimeEnvironment.getApplication();
        new Weex2InitTask().init(app);

        assertEquals("chengyun", MUSEnvironment.getWXConfig().get(MUSConfig.USER_AGENT));
        assertNotNull(MUSEngine.getPlatformView("cyscanner"));
        // A page pushes another page by URL: the app's screen for that link opens.
        assertTrue(MUSDKManager.getInstance().getActivityNav().push(app, null, "{\"url\":\"tmscy://page/home\"}"));
        // getNextStartedActivity takes the intent that the shadow application recorded, so push
        // must really have started an activity, not just returned true.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.milavan.tmsx.app.android.module.homepage.activity.HomePageActivity",
                opened.getComponent().getClassName());
        // Popping closes the page's screen.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // pop gets a real, set-up Activity, with a null second argument and an empty JSON object,
        // and isFinishing shows that finish was called on it.
        MUSDKManager.getInstance().getActivityNav().pop(page, null, "{}");
        assertTrue(page.isFinishing());

        // A monitor made for "page" is started and then given a render stage of 1250, which the
        // console helper is expected to append as its newest event.
        IWMApmMonitorAdapter apm = MUSDKManager.getInstance().getWeex2ApmGenerator().generateApmInstance("page");
        apm.onStart("page");
        apm.onStage("render", 1250);
        java.util.List<Object[]> events = VConsoleHelper.getInstance().getEvents();
        // Only the last event is checked, since start-up may already have logged others; each
        // event is an array holding the category name and then a map of details.
        Object[] last = events.get(events.size() - 1);
        assertEquals("Performance", last[0]);
        assertEquals("render", ((java.util.Map<?, ?>) last[1]).get("stage"));
    }
}
