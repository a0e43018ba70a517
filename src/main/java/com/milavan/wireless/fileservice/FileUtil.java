/*
 * Wraps java.io.File for path-based queries and changes. getFileInfo snapshots one path into a
 * FileInfo, and getFileList runs it over each entry of a folder. mkdirs and mkfile create folders
 * or empty files, and delete removes a whole tree depth first. The methods share no state, and
 * every call resolves its path afresh.
 */
package com.milavan.wireless.fileservice;

import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /**
     * Returns null for a null path or a path that does not exist. Otherwise it copies the name,
     * absolute path, length, directory flag and modification time as they are at the moment of the
     * call.
     */
    public static FileInfo getFileInfo(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            return null;
        }
        FileInfo info = new FileInfo();
        info.name = file.getName();
        info.path = file.getAbsolutePath();
        info.size = file.length();
        info.isDirectory = file.isDirectory();
        info.lastModified = file.lastModified();
        return info;
    }

    /** The entries of a folder; empty when it is no folder. */
    public static List<FileInfo> getFileList(String path) {
        List<FileInfo> list = new ArrayList<>();
        // listFiles gives null when the path is not a folder or cannot be read, so the list stays
        // empty.
        File[] files = path == null ? null : new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                list.add(getFileInfo(file.getAbsolutePath()));
            }
        }
        return list;
    }

    /**
     * A path that is already a folder counts as success and is left untouched. path must be
     * non-null, since it goes straight into new File.
     */
    public static boolean mkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates an empty file (and its folders); true when it exists afterwards. */
    public static boolean mkfile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            return true;
        }
        File parent = file.getParentFile();
        // Missing parent folders are created first because createNewFile throws IOException
        // without them; that exception is caught below and returned as false.
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void delete(String path) {
        delete(new File(path));
    }

    /**
     * Children go before the folder itself because File.delete leaves a non-empty folder in place.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
