// Stand-in for the IM SDK: media host kinds.
package com.alibaba.android.ark;

public enum AIMMediaHostType {
    MEDIA_HOST_TYPE_AUTH
}
