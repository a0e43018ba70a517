/*
 * Builds a new HashMap on each getParams call, holding two entries from HxUserSdk. A null id or
 * session is put in as a null value.
 */
package com.milavan.cs.login.mtop;

import com.milavan.bgx.mtop.ICNMtopUserInfoProvider;
import com.milavan.wireless.hybridx.ecology.api.user.HxUserSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's id and session, added to every mtop request; read at call time so they
 * follow the current login.
 */
public class BgxMtopUserInfoParams implements ICNMtopUserInfoProvider {

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("personalUserId", HxUserSdk.getInstance().getUserId());
        params.put("personalSession", HxUserSdk.getInstance().getSession());
        return params;
    }
}
