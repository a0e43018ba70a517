// Stand-in for the Weex 1 SDK data a component is created from (ref, tag type, attributes).
package com.taobao.weex.ui.action;

import java.util.HashMap;
import java.util.Map;

public class BasicComponentData<T> {

    public String mRef;
    public String mComponentType;
    public String mParentRef;

    private final Map<String, Object> mAttrs = new HashMap<>();
    private final Map<String, Object> mStyles = new HashMap<>();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public String getRef() {
        return mRef;
    }

    public String getComponentType() {
        return mComponentType;
    }

    public Map<String, Object> getAttrs() {
        return mAttrs;
    }

    public Map<String, Object> getStyles() {
        return mStyles;
    }

    public void addAttr(Map<String, Object> attrs) {
        if (attrs != null) {
            mAttrs.putAll(attrs);
        }
    }

    public void addStyle(Map<String, Object> styles) {
        if (styles != null) {
            mStyles.putAll(styles);
        }
    }
}
