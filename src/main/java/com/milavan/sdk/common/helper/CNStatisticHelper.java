package com.milavan.sdk.common.helper;

import com.milavan.sdk.cycommon.ut.OctopusUT;

/**
 * The SDK's UT hits: customHit(page, control[, properties]), as OctopusUT sends them.
 */
public class CNStatisticHelper extends OctopusUT {
}
