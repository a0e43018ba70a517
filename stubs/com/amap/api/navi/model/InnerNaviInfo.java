// Stand-in for the navigation engine's guidance info (none is produced without an engine).
package com.amap.api.navi.model;

public class InnerNaviInfo {
}
