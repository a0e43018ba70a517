/*
 * No accessors exist, so anything that fills or serializes it works on the package-private fields
 * directly, and every field starts null.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

/**
 * Body of a driver's task report; the fields stay package-visible for TaskConfirmRequest.
 */
public class TaskReportRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    String shipmentCode;

    String productKey;

    String deviceId;

    String plateNumber;

    String driverAccount;

    String stopPointId;

    String actionType;

    String imageUrls;

    String description;

    V2XLocation location;

    String appLoginKey;
}
