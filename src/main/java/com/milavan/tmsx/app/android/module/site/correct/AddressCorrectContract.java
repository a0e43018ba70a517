/*
 * Pairs the address-correction screen with its presenter. The presenter's init loads the stop and
 * answers with refreshUI, and correctAddress ends in onCorrectAddress or onGetLocationFail.
 */
package com.milavan.tmsx.app.android.module.site.correct;

import com.amap.api.location.AMapLocation;
import com.milavan.tmsx.app.android.base.IBasePresenter;
import com.milavan.tmsx.app.android.base.IBaseView;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;

public interface AddressCorrectContract {

    interface View extends IBaseView {

        void refreshUI(SiteInfo siteInfo, AMapLocation location);

        void onCorrectAddress(boolean isSuccess);

        void onGetLocationFail();

    }

    interface Presenter extends IBasePresenter<AddressCorrectContract.View> {

        void init(String loadTaskId, String siteId);

        void correctAddress(double latitude, double longitude);

    }


}
