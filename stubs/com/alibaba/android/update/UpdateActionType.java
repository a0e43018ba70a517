// Stand-in for the app updater's download-service actions.
package com.alibaba.android.update;

public enum UpdateActionType {
    ACTION_DOWNLOAD_SILENT
}
