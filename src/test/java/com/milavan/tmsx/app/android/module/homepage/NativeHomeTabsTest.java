/*
 * Puts HomePageFragment2 and LoadTaskContainerFragment into a freshly built HomePageActivity's
 * page container and checks what they show for given replies. The home page reads three APIs: ads
 * become rotating notices, functions become a grid, and tips become badges on grid cells. With no
 * replies it falls back to its empty view. The container's task-count label follows an
 * EventService event, and its selected page follows a LoadTaskUpdateEvent posted on EventBus.
 */
package com.milavan.tmsx.app.android.module.homepage;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.module.homepage.activity.HomePageActivity;
import com.milavan.tmsx.app.android.module.homepage.event.LoadTaskUpdateEvent;
import com.milavan.tmsx.app.android.module.homepage.fragment.LoadTaskContainerFragment;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.HomePageFragment2;
import com.milavan.tmsx.app.android.module.loadtask.TaskDetailActivityTest;
import com.milavan.wireless.eventservice.EventService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * The native home page (HomePageFragment2) and the two-tab task container, in the home screen's
 * page container.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeHomeTabsTest {
    /**
     * Reply for the notices; each entry's endTimestamp decides whether it is still shown.
     */
    private static final String ADS_API = "mtop.milavan.nbnetflow.cnuser.ads.show";
    /**
     * Reply for the function entries; areaCode and priority decide which entries are shown and in
     * what order.
     */
    private static final String FUNCTIONS_API = "mtop.milavan.tmsx.basic.cfg.appConfigQuery";
    /**
     * Reply for badge counts keyed by funCode.
     */
    private static final String TIPS_API = "mtop.milavan.tmsx.basic.cfg.getTips";

    private MtopServer server;

    @Before
    public void setUp() throws Exception {
        server = new MtopServer();
        TaskDetailActivityTest.startAppAndSignIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the home screen from its deep link and attaches the fragment synchronously with
     * commitNow. It then idles the main looper, so work the fragment posted during start-up has
     * run before the test reads it.
     */
    private static <T extends Fragment> T onHome(T fragment) {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tmscy://page/home"))).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(R.id.page_container, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /**
     * Binds a holder for one grid position outside layout and returns the TextView with the given
     * id inside it.
     */
    private static TextView cell(RecyclerView grid, int position, int id) {
        RecyclerView.ViewHolder holder = grid.getAdapter().onCreateViewHolder(grid, grid.getAdapter().getItemViewType(position));
        grid.getAdapter().onBindViewHolder(holder, position);
        return holder.itemView.findViewById(id);
    }

    @Test
    public void homePageShowsCurrentNoticesAndTheFunctionsByPriorityWithBadges() {
        // One hour either side of now, so the first notice has not ended and the second has.
        long future = System.currentTimeMillis() + 3600_000L;
        long past = System.currentTimeMillis() - 3600_000L;
        server.ok(ADS_API, "{\"result\":[{\"endTimestamp\":\"" + future + "\",\"materialContentMapper\":{\"content\":\"今日限行\"}},"
                + "{\"endTimestamp\":\"" + past + "\",\"materialContentMapper\":{\"content\":\"已过期\"}}]}");
        // Three functions, one of them outside homepage_main. The two kept are F2 (priority 2) and
        // F1 (priority 1), listed in reverse of the expected order so that the assertions show the
        // grid sorts them.
        server.ok(FUNCTIONS_API, "{\"result\":[{\"areaCode\":\"homepage_main\",\"funCode\":\"F2\",\"funName\":\"加油\",\"priority\":\"2\"},"
                + "{\"areaCode\":\"profile\",\"funCode\":\"F3\",\"funName\":\"设置\",\"priority\":\"0\"},"
                + "{\"areaCode\":\"homepage_main\",\"funCode\":\"F1\",\"funName\":\"签到\",\"priority\":\"1\"}]}");
        // A tip of 120 for F1 is above 99 and so shows as 99+; F2 has no tip.
        server.ok(TIPS_API, "{\"result\":[{\"funCode\":\"F1\",\"tips\":\"120\"}]}");
        HomePageFragment2 page = onHome(new HomePageFragment2());
        RecyclerView grid = page.getView().findViewById(R.id.task_list);
        // The badges are read only after the tips request was sent and the grid holds exactly the
        // two homepage_main entries.
        MtopServer.await(() -> server.received.containsKey(TIPS_API) && grid.getAdapter().getItemCount() == 2);

        ViewFlipper notices = page.getView().findViewById(R.id.notice_content);
        // Only the unexpired notice becomes a child of the flipper.
        assertEquals(1, notices.getChildCount());
        assertEquals("今日限行", ((TextView) notices.getChildAt(0).findViewById(R.id.notice_content)).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("签到", cell(grid, 0, R.id.home_tab_task_name).getText().toString());
        assertEquals("99+", cell(grid, 0, R.id.home_tab_task_badge).getText().toString());
        assertEquals("加油", cell(grid, 1, R.id.home_tab_task_name).getText().toString());
        // A function without a tip hides its badge instead of showing empty text.
        assertEquals(View.GONE, cell(grid, 1, R.id.home_tab_task_badge).getVisibility());
    }

    @Test
    public void homePageWithNothingToShowShowsTheEmptyView() {
        // No reply is set for any of the three APIs, so the page ends on its no_data view.
        HomePageFragment2 page = onHome(new HomePageFragment2());
        MtopServer.await(() -> page.getView().findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void taskContainerShowsTheTaskCountAndFollowsTheTabOfATaskLink() {
        LoadTaskContainerFragment container = onHome(new LoadTaskContainerFragment());
        TabLayout tabs = container.getView().findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("供应链", tabs.getTabAt(0).getText().toString());
        assertEquals("丹鸟", tabs.getTabAt(1).getText().toString());

        // The count travels as a JSONObject with key num on the loadTask channel's taskNum event;
        // 120 shows as 99+单, the same cap as the grid badges.
        JSONObject count = new JSONObject();
        count.put("num", 120);
        new EventService().postEvent("loadTask", "taskNum", count);
        // The looper is idled before the label is read, so any update the event posted has run.
        ShadowLooper.idleMainLooper();
        assertEquals("99+单", ((TextView) container.getView().findViewById(R.id.tv_task_num)).getText().toString());

        // A link with reset false and selectedTab 1 switches the pager to the second tab; the
        // assertion follows the post without idling the looper.
        LoadTaskUpdateEvent link = new LoadTaskUpdateEvent();
        link.setReset(false);
        link.setSelectedTab(1);
        EventBus.getDefault().post(link);
        assertEquals(1, ((ViewPager) container.getView().findViewById(R.id.view_pager)).getCurrentItem());
    }
}
