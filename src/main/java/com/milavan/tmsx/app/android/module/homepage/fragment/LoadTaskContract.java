/*
 * Defines the contract between the task list view and its presenter. The presenter handles refresh
 * and follows resume and pause. The view receives the new-task tip bar with its count, full or
 * single-task list updates, navigation to a task's page and a verification dialog.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment;

import com.milavan.tmsx.app.android.base.IBasePresenter;
import com.milavan.tmsx.app.android.base.IBaseView;
import com.milavan.tmsx.app.android.mtop.response.CheckVerifyResponse;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;

import java.util.List;

public interface LoadTaskContract {
  interface View extends IBaseView {
    void refreshTipBar(boolean isShow, int newTaskSize);
    void refreshUI(List<TransportTask> newTaskList); // 整个列表更新
    void onNewTransportTask(TransportTask transportTask);  // 单项变化

    void goTransportTaskPage(TransportTask transportTask);
    void showVerifyDialog(CheckVerifyResponse.VerifyData verifyData);
  }

  interface Presenter extends IBasePresenter<View> {
      void refresh();
      void onResume();
      void onPause();
  }
}
