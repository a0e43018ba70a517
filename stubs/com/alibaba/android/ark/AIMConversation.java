// Stand-in for the IM SDK: a stored conversation (members, extension, pin rank, last message).
package com.alibaba.android.ark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AIMConversation implements Serializable {
    public String cid;
    public String bizType;
    public String title;
    public boolean group;
    public ArrayList<AIMUserId> userids = new ArrayList<AIMUserId>();
    public HashMap<String, String> extension = new HashMap<String, String>();
    public long createdAt;
    public long modifyTime;
    public long topRank;
    public AIMMessage lastMsg;

    public String getCid() {
        return cid;
    }

    public ArrayList<AIMUserId> getUserids() {
        return userids;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public AIMMessage getLastMsg() {
        return lastMsg != null ? lastMsg : new AIMMessage(); // no message yet: one with no content
    }

    public long getTopRank() {
        return topRank;
    }
}
