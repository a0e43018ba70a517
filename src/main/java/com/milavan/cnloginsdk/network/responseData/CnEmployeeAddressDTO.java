/*
 * Lombok @Data generates the getters, setters, equals, hashCode and toString for this address
 * holder, and every field starts as null.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * Address of an employee identity.
 */
@Data
public class CnEmployeeAddressDTO {
    private Long employeeId;
    private Long countryId;
    private Long provinceId;
    private Long cityId;
    private Long areaId;
    private Long townId;
    private String address;
}
