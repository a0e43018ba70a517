/*
 * Builds a page target that has a limited alternative and a time window, turns it into a URL, and
 * checks which page that URL leads to. Inside the window, the alternative's handle and page are
 * used. Once the window has ended, the target falls back to its own handle, page and tab.
 */
package com.milavan.phoenix;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * A page target resolves to its time-limited alternative inside the window and to its own page
 * outside it; the page URL travels encoded in the query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TargetTest {

    private static Target target(long start, long end) {
        return new TargetBuilder().setHandleName("app://home").setPageUrl("https://h5.example/home?a=1&b=2")
                .setTabName("task").setLimitedHandleName("app://event").setLimitedPageUrl("https://h5.example/sale")
                .setStartTime(start).setEndTime(end).create();
    }

    @Test
    public void limitedWindowPicksTheAlternative() {
        long now = System.currentTimeMillis();

        // A window from one minute ago to one minute ahead contains now.
        Uri inWindow = Uri.parse(target(now - 60000, now + 60000).toTargetUrl());
        assertEquals("event", inWindow.getHost());
        assertEquals("https://h5.example/sale", inWindow.getQueryParameter("url"));

        Uri afterWindow = Uri.parse(target(now - 120000, now - 60000).toTargetUrl());
        assertEquals("home", afterWindow.getHost());
        Map<String, String> query = ParameterMaps.encodedQueryParameters(afterWindow);
        // Read raw: the page URL is escaped as a whole, so its ?, & and = do not split the outer
        // query.
        assertEquals(Uri.encode("https://h5.example/home?a=1&b=2"), query.get("url"));
        assertEquals("task", query.get("tab"));
    }
}
