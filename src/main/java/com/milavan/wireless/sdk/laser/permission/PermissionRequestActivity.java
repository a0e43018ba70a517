package com.milavan.wireless.sdk.laser.permission;

/**
 * The laser handlers ask for permissions through the scan library's request screen; this name only
 * points at it (gotoPActivity starts that screen).
 */
public class PermissionRequestActivity extends com.milavan.wireless.android.barcodescancamera.permission.PermissionRequestActivity {
}
