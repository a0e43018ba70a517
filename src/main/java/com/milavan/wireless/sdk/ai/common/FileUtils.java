/*
 * Copies a model file from assets/dir/name to filesDir/dir/name on first use and returns that
 * path. Later calls return the existing copy without comparing it to the asset.
 */
package com.milavan.wireless.sdk.ai.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Model files: shipped in the app's assets (dir/name) and copied once to its files folder,
 * where the engine reads them.
 */
public class FileUtils {

    /** @return the file's path, or null when the asset is missing */
    public static String getFilePath(Context context, String dir, String name) {
        File file = new File(new File(context.getFilesDir(), dir), name);
        // Any existing file is trusted as complete. The copy below deletes partial files so this
        // check never sees one.
        if (file.isFile()) {
            return file.getAbsolutePath();
        }
        // The result of mkdirs is ignored. A folder that cannot be made surfaces as the output
        // stream failing, which takes the catch path.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(dir + "/" + name);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Removes a partial copy so the next call copies again instead of returning a
            // truncated model.
            file.delete();
            AILog.e("FileUtils", "no model " + dir + "/" + name);
            return null;
        }
    }
}
