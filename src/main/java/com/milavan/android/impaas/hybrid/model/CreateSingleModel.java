/*
 * Serializable payload with a corp id and a map from keys to member name and mobile.
 */
package com.milavan.android.impaas.hybrid.model;

import java.io.Serializable;
import java.util.HashMap;

public class CreateSingleModel implements Serializable {
    public String corpId;
    public HashMap<String, UserInfo> memberList;

    public class UserInfo implements Serializable {
        public String name;
        public String mobile;
    }
}
