// Stand-in for the IM SDK: message content kinds.
package com.alibaba.android.ark;

public enum AIMMsgContentType {
    CONTENT_TYPE_TEXT,
    CONTENT_TYPE_IMAGE,
    CONTENT_TYPE_AUDIO,
    CONTENT_TYPE_VIDEO,
    CONTENT_TYPE_CUSTOM
}
