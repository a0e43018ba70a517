/*
 * Links the site-sorting screen to its presenter: updateSequence submits the current order, and
 * the view gets the outcome through onUpdateSequence.
 */
package com.milavan.tmsx.app.android.module.loadtask.sequence;

import com.milavan.tmsx.app.android.module.common.api.IBaseMapPresenter;
import com.milavan.tmsx.app.android.module.common.api.IBaseMapView;

public interface SiteSortContract {
    interface View extends IBaseMapView {
        void onUpdateSequence(boolean result);
    }

    interface Presenter extends IBaseMapPresenter<View> {
        void updateSequence();
    }
}
