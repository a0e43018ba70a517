/*
 * Extends UserService with a JSON view of the converted user and a fallback for the user id. When
 * the base service has no id, getUserId reads the login user info cached in SPUtils and uses its
 * account id.
 */
package com.milavan.sdk.cycommon.hybridx.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.login.XLoginModule;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.sdk.cycommon.hybridx.compatible.user.HxCnUserUtil;
import com.milavan.wireless.userservice.UserService;

public class TmsxHxUserService extends UserService {

    //扩充方法
    @Override
    public com.alibaba.fastjson.JSONObject getUser2(boolean reWrite) {
        // Converts the user through HxCnUserUtil, passing reWrite on, and turns the bean into a
        // fastjson JSONObject.
        return (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.toJSON(HxCnUserUtil.convertHxCnUser(reWrite));
    }

    @Override
    public String getUserId() {
        String userId = super.getUserId();
        if (TextUtils.isEmpty(userId)) {
            String keyUserInfo = XLoginModule.CACHE_USER_INFO;
            String userInfoJson = SPUtils.instance().getString(keyUserInfo, "");
            // When nothing usable is cached and parsing yields null, the empty id from the base
            // service is returned.
            CnUserInfo cnUserInfo = JSONObject.parseObject(userInfoJson, CnUserInfo.class);

            if(cnUserInfo != null) {
                userId = String.valueOf(cnUserInfo.getCnAccountId());
            }
        }

        return userId;

    }
}
