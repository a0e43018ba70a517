/*
 * Defines the view-side callbacks a home-page presenter drives. They switch between the loading
 * and empty states and push notice, banner, task and badge lists into the view.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage;

import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.OperationResult;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.badge.BadgeResult;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.task.TaskResult;

import java.util.List;

public interface HomePageContract {


    void showLoadingView();

    void showEmptyView();

    void updateNoticeList(List<OperationResult> data);

    void updateBannerList(List<OperationResult> data);

    void updateTaskList(List<TaskResult> data);

    void updateBadge(List<BadgeResult> badgeResults);
}
