// Stand-in for the navigation UI's colour themes.
package com.amap.api.navi;

public enum AmapNaviTheme {
    WHITE
}
