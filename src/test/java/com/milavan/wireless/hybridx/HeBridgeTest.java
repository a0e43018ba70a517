/*
 * Checks that calls routed through HeManager by domain and method name reach the services bound
 * with HxApiSdk, with AppTestSupport.HeCall collecting every answer as a fastjson object. setUp
 * binds each service interface to its implementation and then registers the HxCacheApi and
 * HxMediaApi classes, so every test starts with the "cache" and "media" domains wired. Each answer
 * carries a success flag, and then either a data object or an errorCode. The event test skips the
 * bridge and works on HxEventSdk and EventService directly.
 */
package com.milavan.wireless.hybridx;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.milavan.wireless.cacheservice.CacheService;
import com.milavan.wireless.eventservice.EventService;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheApi;
import com.milavan.wireless.hybridx.ecology.api.cache.ICacheService;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.milavan.wireless.hybridx.ecology.api.event.IEventService;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;
import com.milavan.wireless.hybridx.ecology.api.media.HxMediaApi;
import com.milavan.wireless.hybridx.ecology.api.media.IMediaService;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.mediaservice.MediaService;
import com.milavan.wireless.mediaservice.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JS calls through the He bridge reach the services bound behind the Hx*Sdk facades.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeBridgeTest {

    @Before
    public void setUp() {
        // ContextUtil holds the application context that the bridge reads, and it is set before
        // anything is registered so that no later step finds it empty.
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        // Bindings from interface to implementation are redone before every test, so each test
        // gets new service objects.
        HxApiSdk.registerService(ICacheService.class, new CacheService());
        HxApiSdk.registerService(IMediaService.class, new MediaService());
        HxApiSdk.registerService(IEventService.class, new EventService());
        // Registering the API classes exposes their methods under their domains, and the calls
        // below address these by the names "cache" and "media".
        HeManager.getInstance().registerHybridApi(HxCacheApi.class);
        HeManager.getInstance().registerHybridApi(HxMediaApi.class);
    }

    /**
     * Builds the call and runs it at once, and the returned HeCall keeps its answers list in the
     * order the answers arrived.
     */
    private static AppTestSupport.HeCall call(android.content.Context context, String domain, String method, String params) {
        return new AppTestSupport.HeCall(context, domain, method, params).run();
    }

    @Test
    public void cacheSavedFromJsIsReadBackFromJs() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The outer success reports the bridge call itself, while data.success reports the cache
        // service's own result, so both must hold before the read is meaningful.
        AppTestSupport.HeCall save = call(app, "cache", "saveCache", "{\"cacheId\":\"car\",\"mode\":\"disk\",\"cacheData\":{\"length\":4.2}}");
        assertTrue(save.answers.get(0).getBooleanValue("success"));
        assertTrue(save.answers.get(0).getJSONObject("data").getBooleanValue("success"));

        // The read uses the same cacheId and mode as the save, so it must find the stored
        // cacheData and give back 4.2 within a tolerance of 0.001 as a float.
        AppTestSupport.HeCall get = call(app, "cache", "getCache", "{\"cacheId\":\"car\",\"mode\":\"disk\"}");
        JSONObject cacheData = get.answers.get(0).getJSONObject("data").getJSONObject("cacheData");
        assertEquals(4.2f, cacheData.getFloatValue("length"), 0.001f);
    }

    @Test
    public void unknownMethodAnswersFailure() {
        // The method is not declared by the cache API, and the test expects exactly one answer
        // carrying HeManager.ERROR_NOT_FOUND rather than silence or an exception.
        AppTestSupport.HeCall call = call(RuntimeEnvironment.getApplication(), "cache", "noSuchMethod", "{}");
        assertEquals(1, call.answers.size());
        assertFalse(call.answers.get(0).getBooleanValue("success"));
        assertEquals(HeManager.ERROR_NOT_FOUND, call.answers.get(0).getString("errorCode"));
    }

    @Test
    public void playFromPageWithoutActivityStartsPlayerOnTheContextActivity() {
        // Weex and WindVane hand only their Context (the page Activity) on.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the Activity goes in as the context, and the assertions below require the player to
        // be started from that Activity, as recorded by its shadow.
        AppTestSupport.HeCall call = call(page, "media", "play", "{\"url\":\"file:///sdcard/a.mp4\",\"title\":\"t\"}");

        assertTrue(call.answers.get(0).getBooleanValue("success"));
        assertEquals("start", call.answers.get(0).getJSONObject("data").getString("status"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull(started);
        // The started Intent must target PlayerActivity and carry the url param unchanged as the
        // "url" extra.
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("file:///sdcard/a.mp4", started.getStringExtra("url"));
    }

    @Test
    public void globalEventReachesListenersOfEveryGroupUntilRemoved() {
        final List<Object> received = new ArrayList<>();
        EventListener listener = new EventListener() {
            @Override
            public String getId() {
                // offEvent later removes the listener by this id, so it must match the "l1" passed
                // there.
                return "l1";
            }

            @Override
            public void onEvent(Object data) {
                received.add(data);
            }
        };
        // The listener joins group "carInfo", but postGlobalEvent names no group, so the delivery
        // of "1234" shows that a global event reaches listeners in any group.
        HxEventSdk.getInstance().onEvent("carInfo", "carInfoChanged", listener);
        new EventService().postGlobalEvent("carInfoChanged", "1234");
        // Removal uses the same group, event name and id, so the second post of "5678" must not
        // arrive, which leaves exactly one received item.
        HxEventSdk.getInstance().offEvent("carInfo", "carInfoChanged", "l1");
        new EventService().postGlobalEvent("carInfoChanged", "5678");

        assertEquals(1, received.size());
        assertEquals("1234", received.get(0));
    }
}
