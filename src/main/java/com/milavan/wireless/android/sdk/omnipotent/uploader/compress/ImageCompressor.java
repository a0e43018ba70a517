/*
 * Compresses a single image file with the Luban library and reports the result through the
 * caller's listener; nothing is returned, since Luban runs the work and calls the listener itself.
 */
package com.milavan.wireless.android.sdk.omnipotent.uploader.compress;

import android.content.Context;
import android.text.TextUtils;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageCompressor {

    public static void compress(Context context, String source, String targetDir, OnCompressListener listener) {
        // Luban leaves images under 100 KB uncompressed because of ignoreBy(100), and it writes
        // output into targetDir.
        Luban.with(context)
                .load(source)
                .ignoreBy(100)
                .setTargetDir(targetDir)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // The filter only lets a non-empty path through to compression.
                        return !TextUtils.isEmpty(path);
                    }
                })
                .setCompressListener(listener).launch();
    }

}
