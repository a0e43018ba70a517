/*
 * User-data contract that HxUserSdk forwards to: two JSON views of the user, the user id and the
 * session string.
 */
package com.milavan.wireless.hybridx.ecology.api.user;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

public interface IUserService extends IProvider {

    /** {cnPersonalUser, cnBusinessUser} of the signed-in account. */
    JSONObject getUser();

    /** The host's fuller user record; all asks for every part of it. */
    JSONObject getUser2(boolean all);

    String getUserId();

    String getSession();
}
