/*
 * Robolectric test that mounts the message tab in a host activity, checks which Weex bundle it
 * loads, then sends one push through the push manager and checks that the tab forwards it to the
 * page. Control runs from ACCSPushManager.dispatchMessage across the main looper to an event fired
 * on the tab's WXSDKInstance, so each step is followed by idling the looper before anything is
 * read.
 */
package com.milavan.tmsx.app.android.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.zpb.accs.ACCSPushManager;
import com.milavan.tmsx.app.android.module.trace.TracePermissionActivity;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The message tab: it opens the message-centre Weex page and hands every push it hears on to
 * that page as the onACCSData event.
 */
@RunWith(RobolectricTestRunner.class)
public class WXMessageFragmentTest {

    @Test
    public void pushesReachTheMessagePage() {
        // The splash flag is set before the host activity is built, as the other screen tests do
        // before building an activity.
        SplashEnterHelper.setSplashActivityEnter(true);
        TracePermissionActivity home = Robolectric.buildActivity(TracePermissionActivity.class).setup().get();
        WXMessageFragment tab = new WXMessageFragment();
        // commitNow attaches the fragment synchronously, so its Weex instance exists once the main
        // looper has been idled below.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        WXSDKInstance page = tab.getmInstance();
        assertTrue(page.getBundleUrl().contains("/notifications/pages/notifications-page-list.js"));

        // The payload is UTF-8 JSON bytes carrying an unread count of 3, and the second argument
        // is the same user id the other tests sign in with.
        ACCSPushManager.getInstance().dispatchMessage("{\"msgId\":\"m1\",\"unread\":3}".getBytes(StandardCharsets.UTF_8), "10086");
        shadowOf(Looper.getMainLooper()).idle();

        // Only the last fired event is checked, so any events the page fired while loading do not
        // affect the result.
        List<Map<String, Object>> events = page.getFiredEvents();
        Map<String, Object> last = events.get(events.size() - 1);
        assertEquals("onACCSData", last.get("type"));
        assertEquals(3, ((JSONObject) last.get("data")).getIntValue("unread"));
        // Detaches the tab so it does not stay attached to the host after the assertions.
        home.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
    }
}
