// Stand-in for the IM SDK: typing commands of a conversation.
package com.alibaba.android.ark;

public enum AIMConvTypingCommand {
    TYPING,
    CANCEL
}
