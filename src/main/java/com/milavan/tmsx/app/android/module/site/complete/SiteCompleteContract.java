/*
 * Contract between the site-complete screen and its presenter: the view adds a leave-site result
 * callback, and the presenter adds geofence setup and the leave-site request.
 */
package com.milavan.tmsx.app.android.module.site.complete;

import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.module.common.api.IBaseSitePresenter;
import com.milavan.tmsx.app.android.module.common.api.IBaseSiteView;

public interface SiteCompleteContract {

    interface View extends IBaseSiteView {

        void onLeaveSite(boolean success);
    }

    interface Presenter extends IBaseSitePresenter<View> {

        void createGeoFence();

        void leaveSite(BaseActivity activity);
    }
}
