/*
 * Checks that a route search over three points through RouteSearchHelper reports failure to its
 * listener when the search SDK refuses a leg, rather than never answering. The listener writes its
 * outcome into a shared slot, and the test waits until that slot is filled before asserting on it.
 */
package com.milavan.tmsx.middleware.component.amap.search;

import com.amap.api.maps.model.LatLng;
import com.milavan.tmsx.app.android.module.common.RouteSearchHelper;
import com.milavan.tmsx.middleware.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Route planning (J5) as the Weex map asks for it. The route service itself is the map vendor's
 * web service, which no test may reach; the search SDK refuses every query here (its privacy
 * consent is never given), so what is checked is that a refused leg still ends the search.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest {

    @Test
    public void aLegTheSdkRefusesEndsTheSearchInFailure() throws Exception {
        AppTestSupport.startApp();
        // A one-element array lets the anonymous listener hand back its outcome, since a captured
        // local must be effectively final; null means no callback has come yet.
        final String[] answer = {null};
        RouteSearchHelper.searchRouteByPoints(Arrays.asList(new LatLng(31, 121), new LatLng(31.1, 121.1),
                new LatLng(31.2, 121.2)), new RouteSearchListener() {
            @Override
            public void onSuccess(String requestCode, RouteSearchResult result) {
                answer[0] = "success " + requestCode;
            }

            @Override
            public void onFail(String requestCode, int errorCode) {
                answer[0] = "fail " + requestCode + " " + errorCode;
            }
        }, "r1");
        AppTestSupport.waitFor(() -> answer[0] != null);
        // The expected text means onFail ran, with the request code passed in and error code -1.
        assertEquals("fail r1 -1", answer[0]);
    }
}
