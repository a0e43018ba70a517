/*
 * Lombok data holder. otherOwner is a boxed Boolean, so it may be null.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * Whether a mobile belongs to another account.
 */
@Data
public class CnMobileOtherOwner {
    private Boolean otherOwner;
    private String ownerName;
}
