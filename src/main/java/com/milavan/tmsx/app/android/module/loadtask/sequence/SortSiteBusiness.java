/*
 * Sends a shipment's manual site order as one request and hands the response data to the callback
 * set by the caller. doRequest joins the site ids into one comma-separated string and fills a
 * SortSiteRequest with it, the current user id, the product key and the shipment code before
 * starting the request. onEvent then passes the response data to invokeCallbackData, or null when
 * the response or its data is missing.
 */
package com.milavan.tmsx.app.android.module.loadtask.sequence;

import android.text.TextUtils;

import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.middleware.mtop.BaseBusinessListener;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;

import java.util.List;

/**
 * 更新站点顺序
 */
public class SortSiteBusiness extends BaseMTopBusiness {

    public SortSiteBusiness() {
        super(new BaseBusinessListener(TmsxApplication.getInstance()));

    }

    public void doRequest(
            String shipmentCode,
            String productKey,
            List<String> siteIds
    ) {

        SortSiteRequest request = new SortSiteRequest();
        // Joins the ids in list order: ["a", "b", "c"] gives "a,b,c", and a null or empty list
        // gives "". Since the comma is added only once the string is non-empty, ["", "b"] gives
        // "b".
        String singleStr = "";
        if (siteIds != null && siteIds.size() > 0) {
            for (int i = 0; i < siteIds.size(); i++) {
                if (!TextUtils.isEmpty(singleStr)) {
                    singleStr += ",";
                }
                singleStr += siteIds.get(i);
            }
        }
        request.setStopPointIds(singleStr);
        request.setDriverAccount(UserManager.getInstance().getCnUserId());
        request.setProductKey(productKey);
        request.setShipmentCode(shipmentCode);

        startRequest(request, SortSiteResponse.class);
    }


    /**
     * A missing response and a response without data both reach the callback as null, so onData
     * can receive null.
     */
    public void onEvent(SortSiteResponse response) {
        if (response != null) {
            SortSiteResponse.Data data = response.getData();
            if (data != null) {
                invokeCallbackData(data);
            } else {
                invokeCallbackData(null);
            }
        } else {
            invokeCallbackData(null);
        }
    }


}
