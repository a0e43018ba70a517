package com.milavan.tmsx.v2x.mobile.json;

/**
 * Vehicle information of a transport task for the map; nothing reads its content yet.
 */
public class MapCarInfo {
}
