/*
 * Flat Lombok bean: ids are boxed Longs and status, type and resourceStatus boxed Integers, so
 * absent values stay null instead of zero.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * Department of an employee identity.
 */
@Data
public class CnAccountDepartmentInfoDTO {
    private Long userId;
    private String name;
    private Long parentId;
    private Integer status;
    private String description;
    private String orgCode;
    private Long enterpriseId;
    private Integer type;
    private String addressDetail;
    private Long provinceId;
    private Long cityId;
    private Long areaId;
    private Long townId;
    private String alipayAccount;
    private String fullCode;
    private Long managerId;
    private Long resourceId;
    private String resourceCode;
    private Integer resourceStatus;
    /**
     * Kept as a String, unlike the attribute maps of CnCompanyInfo.
     */
    private String attributes;
}
