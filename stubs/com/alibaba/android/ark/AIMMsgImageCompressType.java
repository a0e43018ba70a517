// Stand-in for the IM SDK: how an image is compressed before sending.
package com.alibaba.android.ark;

public enum AIMMsgImageCompressType {
    IMAGE_COMPRESS_TYPE_COMPRESS,
    IMAGE_COMPRESS_TYPE_ORIGINAL
}
