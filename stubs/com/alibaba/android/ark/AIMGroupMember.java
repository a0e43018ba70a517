// Stand-in for the IM SDK: a member of a group conversation.
package com.alibaba.android.ark;

public class AIMGroupMember {
    public String cid;
    public AIMUserId uid;

    public AIMGroupMember() {
    }

    public AIMGroupMember(String cid, AIMUserId uid) {
        this.cid = cid;
        this.uid = uid;
    }
}
