/*
 * Result of recording and audio calls: a status, plus the file's local path and URL.
 */
package com.milavan.wireless.hybridx.ecology.api.media.bean;

public class AudioRecordCallbackBean {
    public String status;
    public String filePath;
    public String fileUrl;
}
