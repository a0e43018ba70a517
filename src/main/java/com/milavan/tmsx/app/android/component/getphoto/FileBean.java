/*
 * Plain holder for one file path, used as PhotoAdapter's item type.
 */
package com.milavan.tmsx.app.android.component.getphoto;

public class FileBean {
    public String path;
}
