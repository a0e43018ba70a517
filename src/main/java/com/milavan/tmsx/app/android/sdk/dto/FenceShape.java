package com.milavan.tmsx.app.android.sdk.dto;

import com.milavan.tmsx.v2x.mobile.domain.ShapeDTO;

/**
 * One shape of a geofence: the server's ShapeDTO (circle or polygon).
 */
public class FenceShape extends ShapeDTO {
}
