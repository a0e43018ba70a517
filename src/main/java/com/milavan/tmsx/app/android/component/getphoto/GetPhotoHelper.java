/*
 * Static helpers. takePhoto returns a capture intent that writes to a given path, and selectPhoto
 * returns a gallery pick intent. getSelectPhotoPath turns the pick result back into a readable
 * file path, trying three sources in turn. None of them starts an activity: the caller launches
 * the intents and passes the result data back.
 */
package com.milavan.tmsx.app.android.component.getphoto;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.milavan.tmsx.app.android.TmsxApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Intents for the camera and the image picker, and the file path of a picked image.
 */
public class GetPhotoHelper {

    /** Camera capture into outputPath (through the app's file provider on API 24+). */
    public static Intent takePhoto(String outputPath) {
        File file = new File(outputPath);
        File parent = file.getParentFile();
        if (parent != null) {
            // The camera app writes into this path, so its folder must exist before the intent
            // runs.
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            Context context = TmsxApplication.getInstance();
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    public static Intent selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Path of the picked image: a file uri's path, the media store's DATA column, or else a copy of
     * the content in the app cache. Null when nothing can be read.
     */
    public static String getSelectPhotoPath(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        // A file uri already names a path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // The DATA column may be null or name a file this app cannot read. Either case falls
            // through to copying.
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
            // fall through to the copy
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The copy is named "select_" plus the current time in ms, with ".jpg" whatever the
            // real image type. It stays in the cache directory.
            File out = new File(context.getCacheDir(), "select_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            os.close();
            in.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            // Any read or write failure gives null.
            return null;
        }
    }
}
