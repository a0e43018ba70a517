// Stand-in for the file-upload SDK's logger switch.
package com.uploader.portal;

public class UploaderLogImpl {
    private boolean mEnableTLog = true;

    public void setEnableTLog(boolean enable) {
        mEnableTLog = enable;
    }
}
