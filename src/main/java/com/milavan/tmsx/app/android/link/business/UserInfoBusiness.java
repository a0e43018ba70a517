/*
 * Looks up a driver by user id and starts the request through the base class with UserResponse as
 * the expected type. Nothing is returned to the caller.
 */
package com.milavan.tmsx.app.android.link.business;

import com.milavan.android.link.LinkRequest;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.link.response.UserResponse;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class UserInfoBusiness extends BaseLinkBusiness {
    private static final String TAG = "UserInfoBusiness";

    public void getUserInfo(String userId) {
        LogUtil.d(TAG, "getUserInfo, cnUserId: " + userId);
        Map<String, Object> params = new HashMap<>();
        // The parameter is named userId, but both the server key and the log label say cnUserId;
        // it sits at the top level, not nested.
        params.put("cnUserId", userId);
        LinkRequest linkRequest = new LinkRequest.Builder()
                .apiId("TRANSOCEAN_GET_DRIVER_BY_USER_ID")
                .params(params)
                .build();

        startRequest(linkRequest, UserResponse.class);
    }
}
