/*
 * Packs a photo viewer's title, editable flag and list of photo paths into a VIEW intent whose
 * data URI carries them as query parameters, and reads them back on the receiving side. The
 * setters fill builder fields and return this for chaining, and build encodes those fields. The
 * static parse methods decode an intent's URI independently of any builder instance.
 */
package com.milavan.tmsx.app.android.component.photoview;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.Collections;
import java.util.List;

public class PhotoViewIntentBuilder {
    private static final String TAG = "PhotoViewIntentBuilder";

    private String title = "";

    private boolean editable = false;

    private List<String> photoList = null;

    private static final String KEY_TITLE = "title";
    private static final String KEY_EDITABLE = "editable";
    private static final String KEY_PHOTO_LIST = "photoPath";

    public PhotoViewIntentBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PhotoViewIntentBuilder setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public PhotoViewIntentBuilder setPhotoList(List<String> photoList) {
        this.photoList = photoList;
        return this;
    }

    public Intent build() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("tmsx");
        uriBuilder.authority("router");
        uriBuilder.path("photoView");
        uriBuilder.appendQueryParameter(KEY_TITLE, title);
        uriBuilder.appendQueryParameter(KEY_EDITABLE, String.valueOf(editable));
        // The list travels as one JSON array string; a null list is sent as an empty value, which
        // parsePhotoList turns back into an empty list.
        uriBuilder.appendQueryParameter(KEY_PHOTO_LIST, photoList == null ? "" : JSON.toJSONString(photoList));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uriBuilder.build());
        return intent;
    }

    public static String parseTitle(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return "";
        }

        String title = uri.getQueryParameter(KEY_TITLE);
        if (title == null) {
            return "";
        }
        return title;
    }

    public static boolean parseEditable(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }

        // A missing parameter gives false.
        return uri.getBooleanQueryParameter(KEY_EDITABLE, false);
    }

    public static List<String> parsePhotoList(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            // No data, a missing parameter or an empty parameter each yield an empty list rather
            // than null.
            return Collections.emptyList();
        }

        String photoListStr = uri.getQueryParameter(KEY_PHOTO_LIST);
        if (TextUtils.isEmpty(photoListStr)) {
            return Collections.emptyList();
        }

        List<String> photoList = JSONArray.parseArray(photoListStr, String.class);
        LogUtil.d(TAG, "parsePhotoList, photoList: " + JSON.toJSONString(photoList));
        return photoList;
    }
}
