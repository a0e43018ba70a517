/*
 * Hosts the task list as two tabbed pages from LoadTaskPagerAdapter, plus a badge showing the task
 * count. The selected page is saved through SPUtils on every change and restored when the view is
 * created. A LoadTaskUpdateEvent posted on the default EventBus can switch pages. A separate
 * EventService listener for the taskNum event updates the badge text and visibility.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.R;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.base.BaseFragment;
import com.milavan.tmsx.app.android.module.homepage.event.LoadTaskUpdateEvent;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.eventservice.EventService;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoadTaskContainerFragment extends BaseFragment {
    /**
     * SPUtils key that stores the last selected tab index.
     */
    private static final String LOAD_TASK_PAGE_KEY = "loadTaskPage";
    private static final String GROUP_ID = "loadTask";
    /**
     * EVENT_TASK_NUM is both the event name and the listener id, so register and unregister must
     * use the same value.
     */
    private static final String EVENT_TASK_NUM = "taskNum";
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private LoadTaskPagerAdapter mPagerAdapter;

    private TextView mNumView;
    private EventService mEventService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_loadtask_container_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both this listener and the EventBus registration are removed in onDestroyView.
        registerEvent();
        EventBus.getDefault().register(this);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mNumView = (TextView)view.findViewById(R.id.tv_task_num);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        mPagerAdapter = new LoadTaskPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Saving on every selection lets the next onViewCreated reopen the same tab.
                SPUtils.instance().putInt(LOAD_TASK_PAGE_KEY, position);
                UTStatTool.event(TmsUtConstants.Page.PAGE_TASK_LIST_CONTAINER, TmsUtConstants.Event.EVENT_SHOW_BIZ_LIST, null);
            }
        });

        // Defaults to the first tab. This runs after the listener is added, so restoring a
        // non-zero tab also fires onPageSelected, which saves the index again and sends the stat
        // event.
        int selectedPage = SPUtils.instance().getInt(LOAD_TASK_PAGE_KEY,0);
        mViewPager.setCurrentItem(selectedPage);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEvent();
        EventBus.getDefault().unregister(this);
    }

    private void parseTaskNum(JSONObject jsonObject) {
        // A null, zero or negative count hides the badge. Counts over 99 are capped, so 150 shows
        // "99+单" and 5 shows "5单".
        Integer num = jsonObject.getInteger("num");
        if (num != null && num > 0) {
            mNumView.setVisibility(View.VISIBLE);
            String numDesc = num > 99 ? "99+" : "" + num;
            mNumView.setText(numDesc + "单");
        } else {
            mNumView.setVisibility(View.GONE);
        }
    }

    private void registerEvent() {
        // Created only once and kept when the view is recreated, so later registrations reuse the
        // same service.
        if (mEventService == null) {
            mEventService = new EventService();
        }
        mEventService.onEvent(GROUP_ID, EVENT_TASK_NUM, new EventListener() {
            @Override
            public void onEvent(Object data) {
                // The payload is cast to a fastjson JSONObject that is expected to carry a "num"
                // field.
                JSONObject jsonObject = (JSONObject)data;
                parseTaskNum(jsonObject);
            }

            @Override
            public String getId() {
                return EVENT_TASK_NUM;
            }
        });
    }

    private void unregisterEvent() {
        // Skipped when registerEvent never ran.
        if (mEventService != null) {
            mEventService.offEvent(GROUP_ID, EVENT_TASK_NUM, EVENT_TASK_NUM);
        }
    }

    @Subscribe
    public void onEvent(LoadTaskUpdateEvent event) {
        LogUtil.d("LoadTaskContainerFragment", "onEvent: LoadTaskContainerFragment ");
        // Reset events are ignored. Otherwise a non-null tab index switches the pager, and if the
        // page changes, onPageSelected saves it.
        if (!event.reset) {
            //不是重置
            if (event.getSelectedTab() != null) {
                mViewPager.setCurrentItem(event.getSelectedTab());
            }
        }
    }
}
