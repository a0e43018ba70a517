/*
 * Requests one page of the current driver's history transport tasks over mtop and passes the
 * response's Data, or null, to the registered callback.
 */
package com.milavan.tmsx.app.android.module.my.loadtask;

import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.middleware.mtop.BaseBusinessListener;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;

public class HistoryQueryBusiness extends BaseMTopBusiness {
    /**
     * Fixed page size: each doRequest asks for 10 tasks.
     */
    private static final int PAGE_SIZE = 10;

    public HistoryQueryBusiness() {
        super(new BaseBusinessListener(TmsxApplication.getInstance()));
    }

    /**
     * pageIndex goes straight into pageNumber; the driver id is read from UserManager at call
     * time.
     */
    public void doRequest(final int pageIndex) {
        HistoryQueryRequest request = new HistoryQueryRequest();
        request.setDriverUserId(UserManager.getInstance().getCnUserId());
        request.setPageNumber(pageIndex);
        request.setPageSize(PAGE_SIZE);
        startRequest(request, HistoryQueryResponse.class);
    }

    /**
     * A null response and a response without data both reach invokeCallbackData as null, so
     * listeners must handle null.
     */
    public void onEvent(HistoryQueryResponse response) {
        if (response != null) {
            HistoryQueryResponse.Data data = response.getData();
            if (data == null) {
                invokeCallbackData(null);
            } else {
                invokeCallbackData(data);
            }
        } else {
            invokeCallbackData(null);
        }
    }
}
