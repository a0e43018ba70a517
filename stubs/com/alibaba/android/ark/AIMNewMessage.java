// Stand-in for the IM SDK: a message just added to a conversation.
package com.alibaba.android.ark;

public class AIMNewMessage {
    public AIMMessage msg;

    public AIMNewMessage() {
    }

    public AIMNewMessage(AIMMessage msg) {
        this.msg = msg;
    }

    public AIMMessage getMsg() {
        return msg;
    }
}
