// Stand-in for the navigation engine's location fix (none is produced without an engine).
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
