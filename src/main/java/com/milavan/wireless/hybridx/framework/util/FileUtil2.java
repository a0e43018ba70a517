/*
 * Directory helper that rejects blank paths and treats an existing directory as success.
 */
package com.milavan.wireless.hybridx.framework.util;

import java.io.File;

public class FileUtil2 {

    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean mkdirs(String path) {
        if (StringUtil.isTrimEmptyOrNull(path)) {
            return false;
        }
        File dir = new File(path);
        // An existing directory short-circuits to true; a path that exists as a plain file gives
        // false.
        return dir.isDirectory() || dir.mkdirs();
    }
}
