/*
 * Classifies a card's solution code into one of two business families: one matches an exact
 * constant and the other matches a prefix. A null code belongs to neither family.
 */
package com.milavan.tmsx.app.android.module.manager;

public class CardModelType {

    public static boolean isJiaZhuang(String solutionCode) {
        if (solutionCode == null) {
            return false;
        }
        if ("MILAVAN_DAJIAN_CHENGPEI_STRICT".equals(solutionCode)) {
            return true;
        }
        return false;
    }

    public static boolean isDaDian(String solutionCode) {
        if (solutionCode == null) {
            return false;
        }
        // Prefix match, so any code that begins with this text counts, whatever follows it.
        if (solutionCode.startsWith("MILAVAN_HOME_APPLIANCE")) {
            return true;
        }
        return false;
    }
}
