// Stand-in for the analytics SDK's hit builders: a hit is a map of string fields.
package com.ut.mini;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {
        private final Map<String, String> mProperties = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                mProperties.put(key, value);
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                mProperties.putAll(properties);
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mProperties);
        }
    }

    public static class UTControlHitBuilder extends UTHitBuilder {
        /** Control hit on the page now on screen. */
        public UTControlHitBuilder(String controlName) {
            this(UTPageHitHelper.getInstance().getCurrentPageName(), controlName);
        }

        public UTControlHitBuilder(String pageName, String controlName) {
            if (TextUtils.isEmpty(controlName)) {
                throw new IllegalArgumentException("Control name can not be empty");
            }
            if (TextUtils.isEmpty(pageName)) {
                throw new IllegalArgumentException("Page name can not be empty");
            }
            setProperty("_field_page", pageName);
            setProperty("_field_event_id", "2101");
            setProperty("_field_arg1", controlName);
        }
    }
}
