/*
 * Callbacks of XLuban.launch: onStart on the calling thread, the rest on main.
 */
package com.milavan.wireless.imgservice.compress;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
