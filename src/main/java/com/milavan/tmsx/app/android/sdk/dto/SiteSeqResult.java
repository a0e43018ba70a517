package com.milavan.tmsx.app.android.sdk.dto;

/**
 * Result of sending a new site order; only the CommonData status is read.
 */
public class SiteSeqResult extends CommonData {
}
