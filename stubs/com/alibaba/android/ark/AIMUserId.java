// Stand-in for the IM SDK: a user id (uid within a domain).
package com.alibaba.android.ark;

import java.io.Serializable;

public class AIMUserId implements Serializable {
    public String uid;
    public String domain;

    public AIMUserId() {
    }

    public AIMUserId(String uid, String domain) {
        this.uid = uid;
        this.domain = domain;
    }

    public String getUid() {
        return uid;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AIMUserId)) {
            return false;
        }
        AIMUserId other = (AIMUserId) o;
        return String.valueOf(uid).equals(String.valueOf(other.uid))
                && String.valueOf(domain).equals(String.valueOf(other.domain));
    }

    @Override
    public int hashCode() {
        return String.valueOf(uid).hashCode() * 31 + String.valueOf(domain).hashCode();
    }

    @Override
    public String toString() {
        return uid + "@" + domain;
    }
}
