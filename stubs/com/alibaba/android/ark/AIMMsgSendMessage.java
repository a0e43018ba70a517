// Stand-in for the IM SDK: a message to send into a conversation.
package com.alibaba.android.ark;

import java.util.ArrayList;

public class AIMMsgSendMessage {
    public String cid;
    public AIMMsgContent content;
    public ArrayList<AIMUserId> receivers;
}
