// Stand-in for the app updater's download service.
package com.alibaba.android.update;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads the package named in the intent into the app's download folder and drops it when the MD5
 * check is on and fails.
 */
public class UpdateService extends IntentService {
    private static final String TAG = "UpdateService";

    public UpdateService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !UpdateActionType.ACTION_DOWNLOAD_SILENT.toString().equals(intent.getAction())) {
            return;
        }
        String url = intent.getStringExtra("extra_update_download_url");
        String fileName = intent.getStringExtra("extra_update_download_file_name");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir == null ? getFilesDir() : dir, fileName);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            InputStream in = new URL(url).openStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                md5.update(buffer, 0, n);
            }
            out.close();
            in.close();
            String expected = intent.getStringExtra("extra_update_apk_md5");
            String actual = String.format("%032x", new BigInteger(1, md5.digest()));
            if (intent.getBooleanExtra("extra_md5_is_switch_on", false) && !actual.equalsIgnoreCase(expected)) {
                Log.w(TAG, "md5 mismatch, dropped " + file);
                file.delete();
            }
        } catch (Exception e) {
            Log.w(TAG, "download failed: " + url, e);
            file.delete();
        }
    }
}
