/*
 * Snapshot of one path; FileUtil fills size from File.length and lastModified in epoch
 * milliseconds.
 */
package com.milavan.wireless.hybridx.ecology.api.file.bean;

public class FileInfo {
    public String name;
    public String path;
    public long size;
    public boolean isDirectory;
    public long lastModified;
}
