/*
 * Asks the server, using the current session id, whether the user has bound the latest privacy
 * terms. The inner business data goes to the callback, or null if the event or either data level
 * is null.
 */
package com.milavan.tmsx.app.android.mtop.business;

import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.mtop.request.CheckUserPrivacyRightsRequest;
import com.milavan.tmsx.app.android.mtop.response.CheckUserPrivacyRightsResponse;
import com.milavan.tmsx.middleware.mtop.BaseBusinessListener;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class CheckUserPrivacyRightsBusiness extends BaseMTopBusiness {
    private static final String TAG = "CheckUserPrivacyRights";

    public CheckUserPrivacyRightsBusiness() {
        super(new BaseBusinessListener(TmsxApplication.getInstance()));
    }

    public void check() {
        CheckUserPrivacyRightsRequest request = new CheckUserPrivacyRightsRequest();
        request.setSessionId(UserManager.getInstance().getSessionId());
        // Passes null as the third startRequest argument.
        startRequest(request, CheckUserPrivacyRightsResponse.class, null);
    }

    public void onEvent(CheckUserPrivacyRightsResponse event) {
        CheckUserPrivacyRightsResponse.BizData data = null;
        // The payload sits two levels deep, so each level is checked for null before data is read.
        if (event != null && event.getData() != null && event.getData().getData() != null) {
            data = event.getData().getData();
            // The callback runs before the three log lines that read the bind flag and the latest
            // privacy url and version.
            invokeCallbackData(data);
            LogUtil.i(TAG, "hasBind:" + data.isBindLatest());
            LogUtil.i(TAG, "url:" + data.getLatestPrivacy().getUrl());
            LogUtil.i(TAG, "ver:" + data.getLatestPrivacy().getVersion());

        } else {
            // data is still null on this path.
            invokeCallbackData(data);
        }
    }
}
