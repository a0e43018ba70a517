/*
 * Holds one process-wide scan code mode in a static field, null until assigned.
 */
package com.milavan.wireless.android.barcodescancamera.config;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;

public class GlobalConfig {


    public static DecodeConfig.ScanCodeMode scanCodeMode;
}
