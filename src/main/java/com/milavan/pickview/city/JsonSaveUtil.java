/*
 * A lazily created singleton that reads files/city.json as UTF-8 text. It returns "" both when the
 * file is missing and when reading fails, so callers cannot tell those apart.
 */
package com.milavan.pickview.city;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * The region data the city picker shows, kept in the app's files as city.json:
 * [{"name":"province","code":"adcode","children":[{"name":"city","code":"adcode"}]}].
 */
public class JsonSaveUtil {

    private static final String FILE_NAME = "city.json";
    /**
     * Guarded by the synchronized getInstance.
     */
    private static JsonSaveUtil sInstance;

    private final Context mContext;

    private JsonSaveUtil(Context context) {
        // Keeps the application context, so the singleton never holds an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized JsonSaveUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new JsonSaveUtil(context);
        }
        return sInstance;
    }

    /**
     * The stored JSON, or "" when none is stored.
     */
    public String getJsonFromCacheFile() {
        File file = new File(mContext.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file; with a non-empty buffer it never returns 0, so the
            // loop stops only at the end.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8; for non-ASCII names, a file saved in another encoding would show
            // wrong characters.
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }
}
