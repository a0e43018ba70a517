/*
 * Answers user and account queries by reading the login SDK's session singleton on every call and
 * keeps no state of its own. getUser builds a fastjson object with a personal user. When an
 * employee id exists it also adds a business user, and both carry the same session id. The
 * single-value getters read the same session fields.
 */
package com.milavan.wireless.userservice;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.hybridx.ecology.api.user.IUserService;

/**
 * The signed-in account as the login SDK's session holds it.
 */
public class UserService implements IUserService, IAccountService {

    @Override
    public void init(Context context) {
    }

    /**
     * Maps missing or non-positive ids to null, so both 0 and null read as absent, while 42
     * becomes "42".
     */
    private static String positive(Long id) {
        return id != null && id > 0 ? String.valueOf(id) : null;
    }

    private static JSONObject cnUser(String session, String userId) {
        JSONObject user = new JSONObject();
        user.put("session", session);
        user.put("userId", userId);
        user.put("openID", userId);
        return user;
    }

    @Override
    public JSONObject getUser() {
        CNSessionManager session = CNSessionManager.getInstance();
        JSONObject user = new JSONObject();
        // The personal entry is always added, even when the account id is absent and its userId is
        // therefore null.
        user.put("cnPersonalUser", cnUser(session.getCnSid(), positive(session.getCnAccountId())));
        String employeeId = positive(session.getCnEmployeeId());
        if (employeeId != null) {
            user.put("cnBusinessUser", cnUser(session.getCnSid(), employeeId));
        }
        return user;
    }

    @Override
    public JSONObject getUser2(boolean all) {
        // The flag is ignored, so the answer is always the same as getUser.
        return getUser();
    }

    @Override
    public String getUserId() {
        return positive(CNSessionManager.getInstance().getCnAccountId());
    }

    @Override
    public String getSession() {
        return CNSessionManager.getInstance().getCnSid();
    }

    /** Signed in while the refresh token is valid, the test the login SDK itself makes. */
    @Override
    public boolean isLogin() {
        return CNSessionManager.getInstance().isCnTokenValid();
    }

    @Override
    public boolean isHasEnterpriseUser() {
        return positive(CNSessionManager.getInstance().getCnEmployeeId()) != null;
    }

    /** One sign-in session holds one user, whatever the session type. */
    @Override
    public IUserService userInfo(String sessionType) {
        return this;
    }
}
