// Stand-in for the debug network-mock tool: keeps each fuzzed response it served, one a line, in the app's files folder.
package com.tmall.wireless.disguiser.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {
    public static final String FUZZ_FILE = "disguiser_fuzz_data.txt";

    public static void saveFuzzData(String data) {
        Application app = Globals.getApplication();
        if (app == null || data == null) {
            return;
        }
        try {
            OutputStream out = app.openFileOutput(FUZZ_FILE, Context.MODE_APPEND);
            try {
                out.write((data.replace('\n', ' ') + "\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.w("FileUtil", "cannot save fuzz data", e);
        }
    }
}
