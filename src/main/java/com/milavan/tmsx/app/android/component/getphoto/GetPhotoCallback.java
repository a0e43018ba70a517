/*
 * GetPhoto reports a single path through onGetPhoto; onGetPhotoList takes several.
 */
package com.milavan.tmsx.app.android.component.getphoto;

import java.util.List;

public interface GetPhotoCallback {
    /**
     * 返回获取到的照片的文件路径。
     */
    void onGetPhoto(String photoPath);

    void onGetPhotoList(List<String> photoPaths);
}
