// Stand-in for the IM SDK: a stored message; two messages are equal when their ids are.
package com.alibaba.android.ark;

import java.io.Serializable;
import java.util.ArrayList;

public class AIMMessage implements Serializable {
    public String cid;
    public String mid;
    public AIMUserId sender;
    public long createdAt;
    public AIMMsgContent content;
    public ArrayList<AIMUserId> receivers;
    public boolean read;

    public String getCid() {
        return cid;
    }

    public String getMid() {
        return mid;
    }

    public AIMUserId getSender() {
        return sender;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public AIMMsgContent getContent() {
        return content;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AIMMessage && mid != null && mid.equals(((AIMMessage) o).mid);
    }

    @Override
    public int hashCode() {
        return mid == null ? 0 : mid.hashCode();
    }
}
