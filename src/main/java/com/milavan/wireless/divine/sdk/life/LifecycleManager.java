/*
 * Measures how long each named page stays on screen. appear stores a start time keyed by page
 * name, and disappear removes it and logs "page_stay" with the elapsed milliseconds. Both methods
 * lock the class around the shared map.
 */
package com.milavan.wireless.divine.sdk.life;

import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Time spent on each page: reported when the page disappears.
 */
public class LifecycleManager {

    private static final Map<String, Long> APPEARED = new HashMap<>();

    /**
     * A repeated appear for the same name overwrites the start time; args are not used.
     */
    public static synchronized void appear(String pageName, Map<String, String> args) {
        if (pageName != null) {
            APPEARED.put(pageName, System.currentTimeMillis());
        }
    }

    public static synchronized void disappear(String pageName, Map<String, String> args, Map<String, String> extra) {
        // Removing the entry means each appear reports at most once; a disappear with no prior
        // appear logs nothing.
        Long since = pageName == null ? null : APPEARED.remove(pageName);
        if (since == null) {
            return;
        }
        Map<String, String> fields = new HashMap<>();
        if (args != null) {
            fields.putAll(args);
        }
        if (extra != null) {
            fields.putAll(extra);
        }
        // These keys are set after args and extra, so they override same-named entries.
        fields.put("pageName", pageName);
        fields.put("stayTime", String.valueOf(System.currentTimeMillis() - since));
        DiagnoseSDK.log("page_stay", fields);
    }
}
