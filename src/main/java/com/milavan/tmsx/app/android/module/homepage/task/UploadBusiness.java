/*
 * Reports a user action on a shown dialog. doRequest sends the dialog id, the current user's
 * mobile number and an action type such as SHOW, SKIP or POSITIVE, as used by QueryBusiness and
 * FloatDialog.
 */
package com.milavan.tmsx.app.android.module.homepage.task;

import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.middleware.mtop.BaseBusinessListener;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;

public class UploadBusiness extends BaseMTopBusiness {
    public UploadBusiness() {
        super(new BaseBusinessListener(TmsxApplication.getInstance()));
    }

    public void doRequest(int id, String actionType) {
        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.setId(id);
        uploadRequest.setMobile(UserManager.getInstance().getMobile());
        uploadRequest.setActionType(actionType);
        startRequest(uploadRequest, UploadResponse.class);
    }

    /**
     * The reply carries nothing used here; it is only logged.
     */
    public void onEvent(UploadResponse uploadResponse) {
        System.out.println("===============okokok");
    }
}
