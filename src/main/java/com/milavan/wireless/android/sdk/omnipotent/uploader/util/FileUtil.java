/*
 * Manages the "omnipotent_upload" folder inside the app cache. Picture bytes are saved as
 * timestamp-named .jpg files, and single files or the whole folder's files are deleted. Every
 * method that touches the folder goes through getCacheDir, which recreates the folder when it is
 * missing.
 */
package com.milavan.wireless.android.sdk.omnipotent.uploader.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The uploader's temporary picture files.
 */
public class FileUtil {

    private static final String DIR = "omnipotent_upload";

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.isDirectory()) {
            // The result of mkdirs is not checked. If the folder cannot be made, the later write
            // fails and saveImageToCache returns null.
            dir.mkdirs();
        }
        return dir;
    }

    public static void clearCache(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files != null) {
            // Only direct entries are deleted. A non-empty subfolder would fail to delete and is
            // left in place.
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** @return the path of the new file, or null when it could not be written */
    public static String saveImageToCache(Context context, byte[] bytes) {
        // The name comes from the current millisecond, so two saves in the same millisecond write
        // to the same file and the second overwrites the first.
        File file = new File(getCacheDir(context), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static void deleteFile(File file) {
        if (file != null) {
            file.delete();
        }
    }

    public static boolean fileExist(String path) {
        // isFile makes this false for folders as well as for missing paths.
        return path != null && new File(path).isFile();
    }

    /** ".jpg" for "a/b.jpg"; "" when the name has no dot. */
    public static String getFileSuffixWithDot(String path) {
        // Only the last path segment is examined, so a dot in a folder name does not count:
        // "a.b/c" gives "".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
