/*
 * Plain holder for two public AMapLocation fields, with no behaviour.
 */
package com.milavan.wireless.locus.location;

import com.amap.api.location.AMapLocation;

public class SimpleLocationEvent {
	public AMapLocation locationFromAMap;
	public AMapLocation locationFromAndroid;
}
