// Stand-in for the IM SDK: what the other side is typing.
package com.alibaba.android.ark;

public enum AIMConvTypingMessageContent {
    TEXT,
    IMAGE,
    AUDIO,
    VIDEO
}
