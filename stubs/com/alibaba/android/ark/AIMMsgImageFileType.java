// Stand-in for the IM SDK: image file kinds.
package com.alibaba.android.ark;

public enum AIMMsgImageFileType {
    IMAGE_FILE_TYPE_JPG,
    IMAGE_FILE_TYPE_PNG,
    IMAGE_FILE_TYPE_GIF
}
