/*
 * Ids are boxed Longs and status and isDefault boxed Integers, so any missing value stays null
 * rather than zero.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * Address of an account.
 */
@Data
public class CnAccountAddressDTO {
    private Long accountId;
    private Long countryId;
    private Long provinceId;
    private Long cityId;
    private Long areaId;
    private Long townId;
    private String address;
    private Integer status;
    private Integer isDefault;
}
