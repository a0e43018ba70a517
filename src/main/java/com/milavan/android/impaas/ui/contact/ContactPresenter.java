/*
 * Loads contacts with a single request built from an API name, the current account id and a fixed
 * enterprise id, and parses the reply into GetContactResponse. On success, a non-null result list
 * is handed to the view. A null result or any failure only prints a line, so the view keeps
 * whatever it showed before.
 */
package com.milavan.android.impaas.ui.contact;

import com.milavan.android.impaas.IM;
import com.milavan.android.impaas.motp.IMMtopRequest;
import com.milavan.android.impaas.motp.MtopListener;
import com.milavan.android.impaas.motp.MtopParams;
import com.milavan.android.impaas.motp.response.GetContactResponse;
import com.milavan.android.impaas.ui.base.IPresenter;

import java.util.List;
import java.util.Map;

public class ContactPresenter extends IPresenter<AbsContactView> {

    public ContactPresenter(AbsContactView view) {
        super(view);
    }

    /**
     * Each call sends a new request. The fragment calls this once, when it builds its view.
     */
    public void init() {
        MtopParams params = new MtopParams();
        params.api = "mtop.milavan.transport.platform.tmsEmployeeMtopFacade.all";
        params.addData("accountId",IM.getInstance().getCNUid());
        params.addData("enterpriseId","438087");
        new IMMtopRequest().send(params, GetContactResponse.class, new MtopListener<GetContactResponse>() {
            @Override
            public void onSuccess(GetContactResponse getContactResponse, Map<String, List<String>> map) {
                System.out.println("===============ContactPresenter onSuccess");
                if (getContactResponse.data.result != null) {
                    mView.refreshData(getContactResponse.data.result);
                }
            }

            @Override
            public void onFail(String s, String s1, Map<String, List<String>> map) {
                System.out.println("===============ContactPresenter onFail");
            }
        });

    }
}
