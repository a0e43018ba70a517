/*
 * Starts TMDisguiser for the application, reporting true on success and false if its class is
 * missing or init throws.
 */
package com.milavan.sdk.cycommon.Disguiser;

import com.milavan.android.zpb.CApplication;
import com.tmall.wireless.disguiser.TMDisguiser;

public class CYDisguiserInitalization {
    public static boolean init(CApplication application){
        try{
            // Looking up the class first makes its absence a caught exception instead of a failure
            // inside init.
            CApplication.getInstance().getClassLoader().loadClass("com.tmall.wireless.disguiser.TMDisguiser");
            TMDisguiser.init(application);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }catch (Exception e){
            return false;
        }
    }
}
