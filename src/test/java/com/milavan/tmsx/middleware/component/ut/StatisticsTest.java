/*
 * Checks that WXUserTrack module calls from a page land in UTAnalytics records, and that a Weex
 * container that fails to render files a BizErrorReporter record. Both tests note the record count
 * before acting and read only the entries after it. That way, records added while the app started
 * do not affect the assertions.
 */
package com.milavan.tmsx.middleware.component.ut;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Analytics (J17): a Weex page's stay and a click reach the tracker; a page that fails is
 * reported as a business error (J18).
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
        // pageAppear and pageDisAppear are expected to add one record together, and click a
        // second, so the count grows by exactly two.
        assertEquals(before + 2, records.size());
        assertEquals("Page_TaskList", records.get(before).get("_field_page"));
        Map<String, String> click = records.get(before + 1);
        assertEquals("Page_TaskList", click.get("_field_page"));
        assertEquals("refresh", click.get("_field_arg1"));
        // The click's params are expected as keys of their own in the record, next to the page and
        // control name.
        assertEquals("T1", click.get("taskId"));
    }

    @Test
    public void weexPageThatFailsToRenderIsReportedAsABusinessError() throws Exception {
        AppTestSupport.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // openUrl builds the intent for the script URL. The container activity is then started
        // directly with that intent.
        Intent open = RouterManager.getInstance().openUrl(app, "https://h5.example/task/list.js");
        int before = BizErrorReporter.getInstance().getRecords().size();
        Robolectric.buildActivity(WeexContainerActivity.class, open).setup();
        // The error record appears asynchronously, so the test waits until the count grows past
        // `before`.
        AppTestSupport.waitFor(() -> BizErrorReporter.getInstance().getRecords().size() > before);

        BizErrorModule error = BizErrorReporter.getInstance().getRecords().get(before);
        assertEquals("WEEX_ERROR", error.businessType);
        assertEquals(AggregationType.CONTENT, error.aggregationType);
        // The error carries the app's version name as its exception version.
        assertEquals(AppUtil.getVersionName(), error.exceptionVersion);
    }
}
