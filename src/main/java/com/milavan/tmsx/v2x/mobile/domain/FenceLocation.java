/*
 * Adds only Serializable and a fixed serialVersionUID to the SDK FenceLocation, so instances can
 * go wherever Serializable is required.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

/**
 * One geofence of a stop point: the task service's FenceLocation (id and shapes).
 */
public class FenceLocation extends com.milavan.tmsx.app.android.sdk.dto.FenceLocation implements Serializable {

    private static final long serialVersionUID = 1L;
}
