/*
 * Lets an uploader ask a file for what to send, mark it disabled, and hand back a result, which
 * the file may refuse through setResult's boolean.
 */
package com.milavan.middleware.common.task;

import java.io.File;

/**
 * A file waiting to be uploaded for an order, with the result of its upload.
 */
public interface IUploadFile {
    String getFilePath();

    String getOrderNumber();

    /** The file to upload, or null when there is none to upload. */
    File availableFile();

    void setDisable();

    boolean isUploadComplete();

    boolean isDisable();

    /** Stores the upload result; false when it is not a result of this upload. */
    boolean setResult(Object result);

    Object getResult();
}
