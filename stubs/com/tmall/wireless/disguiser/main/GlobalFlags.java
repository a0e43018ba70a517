// Stand-in for the debug network-mock tool: its process-wide switches and ids.
package com.tmall.wireless.disguiser.main;

import android.app.Application;
import android.provider.Settings;

import com.tmall.wireless.disguiser.util.Globals;

import java.util.UUID;

public class GlobalFlags {
    private static volatile boolean needUpload;
    private static volatile boolean atsReplaySwitch;
    private static volatile String enableResourceUpload = "false";
    private static volatile String deviceId;
    private static volatile String currentCaseId = "";
    private static volatile String atsTaskId = "";

    public static boolean isNeedUpload() {
        return needUpload;
    }

    public static void setNeedUpload(boolean need) {
        needUpload = need;
    }

    public static boolean getAtsReplaySwitch() {
        return atsReplaySwitch;
    }

    public static void setAtsReplaySwitch(boolean on) {
        atsReplaySwitch = on;
    }

    /** "true" also captures requests that are not mtop calls. */
    public static String getEnableResourceUpload() {
        return enableResourceUpload;
    }

    public static void setEnableResourceUpload(String enable) {
        enableResourceUpload = enable == null ? "false" : enable;
    }

    /** The id the QA server knows this device by: the one set, else the Android id. */
    public static String getDeviceId() {
        if (deviceId == null) {
            Application app = Globals.getApplication();
            String id = app == null ? null
                    : Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = id == null ? "unknown" : id;
        }
        return deviceId;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    /** The QA test case the captured calls belong to; set from the server's mock list. */
    public static String getCurrentCaseId() {
        return currentCaseId;
    }

    public static void setCurrentCaseId(String caseId) {
        currentCaseId = caseId == null ? "" : caseId;
    }

    /** The ATS task under way; when set, each captured request is uploaded at once. */
    public static String getAtsTaskId() {
        return atsTaskId;
    }

    public static void setAtsTaskId(String taskId) {
        atsTaskId = taskId == null ? "" : taskId;
    }

    /** A new id for each captured request. */
    public static String getReqId() {
        return UUID.randomUUID().toString();
    }
}
