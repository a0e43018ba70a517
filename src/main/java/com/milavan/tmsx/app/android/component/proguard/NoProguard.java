package com.milavan.tmsx.app.android.component.proguard;

/**
 * Marker for classes whose members are read by name (fastjson, Weex argument conversion) and so
 * must keep their names.
 */
public interface NoProguard {
}
