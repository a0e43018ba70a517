/*
 * Result of AudioRecordManager.init: permission missing, or whether preparing the recorder
 * succeeded.
 */
package com.milavan.wireless.audio.listeners;

public interface InitListener {

    void permissionDeny();

    void inited(boolean success);
}
