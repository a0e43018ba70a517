/*
 * Picks a scanner configuration from the device manufacturer once, at construction, and applies it
 * later on request.
 */
package com.milavan.sdk.base.pda;

import android.content.Context;
import android.os.Build;

public class SettingManager {

    private ISetting setting;

    public SettingManager() {
        initSetting();
    }

    private void initSetting() {
        try {
            String manu = Build.MANUFACTURER;
            // Trimming and upper-casing make the match ignore case and padding; a manufacturer
            // with no matching case leaves setting null.
            manu = manu.trim().toUpperCase();
            switch (manu) {
                case "NEWLAND":
                    setting = new NewLandSetting();
                    break;
                case "SEUIC":
                    setting = new SeuicSetting();
                    break;
                case "IDATA":
                    setting = new IDataSetting();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void autoSetting(Context context) {
        // Does nothing for a null context or an unsupported device.
        if (context != null && setting != null) {
            setting.autoSetting(context);
        }
    }

}
