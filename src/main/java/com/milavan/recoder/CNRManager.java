/*
 * Singleton that lazily makes the recorder directory and hands out CNRecoder objects bound to
 * files inside it.
 */
package com.milavan.recoder;

import android.content.Context;

import java.io.File;

/**
 * Makes recorders: each writes the named stream under the app's files ("cnrecoder/").
 */
public class CNRManager {

    private static final CNRManager INSTANCE = new CNRManager();
    private File root;

    public static CNRManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (root == null) {
            root = new File(context.getFilesDir(), "cnrecoder");
            root.mkdirs();
        }
    }

    /** @param mode 1: append to the stream's file */
    public CNRecoder newRecorder(Context context, String name, int mode) {
        // init runs on every call, so newRecorder works even if the host never called init; the
        // first context given fixes root.
        init(context);
        File file = new File(root, name);
        if (mode != 1) {
            file.delete();
        }
        return new CNRecoder(file);
    }
}
