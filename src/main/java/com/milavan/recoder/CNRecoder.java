/*
 * Each write opens the file in append mode, writes and closes it, so no handle stays open between
 * records.
 */
package com.milavan.recoder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends records to one file of the app; after destory it writes nothing.
 */
public class CNRecoder {

    private final File file;
    private boolean destroyed;

    CNRecoder(File file) {
        this.file = file;
    }

    public synchronized void write(String data) {
        // Writes after destory and null data are dropped silently, as are the I/O failures caught
        // below.
        if (destroyed || data == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(data);
        } catch (IOException ignored) {
        }
    }

    public synchronized void destory() {
        destroyed = true;
    }

    public File getFile() {
        return file;
    }
}
