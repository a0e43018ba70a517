/*
 * Read-only account queries: login state, enterprise flag and per-session user lookup.
 * LoginCallback reports a login's success, or its failure code and message.
 */
package com.milavan.wireless.common.service.account;

import com.milavan.wireless.hybridx.ecology.api.user.IUserService;

/**
 * The signed-in account as the SDKs see it (found by type in the service container).
 */
public interface IAccountService {

    boolean isLogin();

    /** Whether the account also signs in as an enterprise employee. */
    boolean isHasEnterpriseUser();

    /** The user of the given session type, e.g. "type_session_default". */
    IUserService userInfo(String sessionType);

    interface LoginCallback {
        void onSuccess();

        void onFail(String code, String msg);
    }
}
