/*
 * Asks the server whether a driver account needs migrating for a given user id. The request is
 * started through the base class, and nothing is returned to the caller.
 */
package com.milavan.tmsx.app.android.link.business;

import android.text.TextUtils;

import com.milavan.android.link.LinkRequest;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.link.response.AccountMigrateResponse;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class CheckAccountMigrateBusiness extends BaseLinkBusiness {
    private static final String TAG = "CheckAccountMigrate";
    public void checkAccountMigrate(String cnUserId) {
        // TextUtils.isEmpty is true for both null and an empty string, so either input only logs
        // and returns without sending a request.
        if (TextUtils.isEmpty(cnUserId)) {
            LogUtil.d(TAG, "cnUserId is null");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The id is sent under the positional key arg0 rather than a named field.
        params.put("arg0", cnUserId);
        LinkRequest linkRequest = new LinkRequest.Builder()
                .apiId("TMSX_CHECK_DRIVER_ACCOUNT_MIGRATE")
                .params(params)
                .build();
        startRequest(linkRequest, AccountMigrateResponse.class);
    }
}
