// Stand-in for the file-upload SDK's environment: the chosen environment and its app key.
package com.uploader.portal;

import android.content.Context;

import com.uploader.export.UploaderGlobal;

public class UploaderEnvironmentImpl2 {
    private final Context mContext;
    private int mEnvironment;

    public UploaderEnvironmentImpl2(Context context) {
        mContext = context;
    }

    public void setEnvironment(int environment) {
        mEnvironment = environment;
    }

    public String getAppKey() {
        return UploaderGlobal.getElement(mEnvironment);
    }
}
