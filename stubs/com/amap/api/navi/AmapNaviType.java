// Stand-in for the navigation UI's travel modes.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
