/*
 * Pairs the task-list screen's view and presenter: the activity calls queryLoadTasks at startup
 * and queryMoreLoadTasks on each load-more, and the presenter answers through refreshUI and
 * onLoadMoreDone.
 */
package com.milavan.tmsx.app.android.module.my.loadtask;

import com.milavan.tmsx.app.android.base.IBasePresenter;
import com.milavan.tmsx.app.android.base.IBaseView;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;

import java.util.List;

public interface MyLoadTaskContract {

    interface View extends IBaseView {

        void onLoadMoreDone(boolean hasMore);

        void refreshUI(List<TransportTask> transportTasks);

    }

    interface Presenter extends IBasePresenter<MyLoadTaskContract.View> {

        void queryLoadTasks();

        void queryMoreLoadTasks();

    }

}
