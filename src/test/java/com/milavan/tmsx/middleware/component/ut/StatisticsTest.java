package com.milavan.tmsx.middleware.component.ut;

import android.app.Activity;

import com.milavan.tmsx.middleware.AppTestSupport;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Analytics from a Weex page (J17): the page's stay and a click reach the tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void pageStayAndClickAreTracked() throws Exception {
        AppTestSupport.startApp();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        int before = UTAnalytics.getInstance().getRecords().size();

        AppTestSupport.callModule(page, "WXUserTrack", "pageAppear", "[\"Page_TaskList\"]");
        AppTestSupport.callModule(page, "WXUserTrack", "pageDisAppear", "[]");
        AppTestSupport.callModule(page, "WXUserTrack", "click",
                "[{\"pageName\":\"Page_TaskList\",\"ctrlName\":\"refresh\",\"params\":{\"taskId\":\"T1\"}}]");

        List<Map<String, String>> records = UTAnalytics.getInstance().getRecords();
        assertEquals(before + 2, records.size());
        assertEquals("Page_TaskList", records.get(before).get("_field_page"));
        Map<String, String> click = records.get(before + 1);
        assertEquals("Page_TaskList", click.get("_field_page"));
        assertEquals("refresh", click.get("_field_arg1"));
        assertEquals("T1", click.get("taskId"));
    }
}
