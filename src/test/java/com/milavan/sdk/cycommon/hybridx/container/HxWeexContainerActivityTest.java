/*
 * Opens the Weex container screen through launchByUrl and builds the started activity from the
 * captured Intent. It finds the Weex instance the screen made and checks that instance's bundle
 * URL. It then dispatches a push message and checks that it reaches the page as a fired event.
 * instanceOf is needed because the test has no direct handle on the instance.
 */
package com.milavan.sdk.cycommon.hybridx.container;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.milavan.android.zpb.accs.ACCSPushManager;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Weex container screen (J39): a page opened by URL, with push messages passed to it.
 */
@RunWith(RobolectricTestRunner.class)
public class HxWeexContainerActivityTest {

    @Test
    public void pageIsRenderedFromItsUrlAndHearsPushes() throws Exception {
        AppTestSupport.startApp();
        Application app = RuntimeEnvironment.getApplication();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The map is appended to the URL as a query, so orgId=O1 becomes "?orgId=O1" in the bundle
        // URL checked below.
        HxWeexContainerActivity.launchByUrl(from, "https://h5.example/order/list.js",
                Collections.singletonMap("orgId", "O1"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so it has made its Weex
        // instance before the search.
        ActivityController<HxWeexContainerActivity> controller = Robolectric.buildActivity(HxWeexContainerActivity.class, intent).setup();

        WXSDKInstance page = instanceOf(controller.get());
        assertNotNull("the container renders a Weex page", page);
        assertEquals("https://h5.example/order/list.js?orgId=O1", page.getBundleUrl());

        // The push body is UTF-8 JSON, and "u1" is passed along with it.
        ACCSPushManager.getInstance().dispatchMessage("{\"type\":\"newOrder\"}".getBytes(StandardCharsets.UTF_8), "u1");
        List<Map<String, Object>> events = page.getFiredEvents();
        // Only the last fired event is checked, so events fired earlier during rendering do not
        // affect the result.
        assertEquals("onACCSData", events.get(events.size() - 1).get("type"));
        assertEquals("newOrder", ((Map<?, ?>) events.get(events.size() - 1).get("data")).get("type"));
        // Runs the rest of the lifecycle so the screen is torn down before the test ends.
        controller.pause().stop().destroy();
    }

    /** The newest Weex instance made for the screen. */
    private static WXSDKInstance instanceOf(Activity activity) {
        WXSDKInstance found = null;
        // Ids are tried as decimal strings from 1 to 99999. Every match overwrites the previous
        // one, so the highest matching id wins, and the method returns null if none matches.
        for (int id = 1; id < 100000; id++) {
            WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(String.valueOf(id));
            if (instance != null && instance.getContext() == activity) {
                found = instance;
            }
        }
        return found;
    }
}
