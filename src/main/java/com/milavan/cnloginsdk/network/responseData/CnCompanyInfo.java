/*
 * Flat Lombok bean nesting the address, enterprise and department DTOs of the identity; ids are
 * boxed Longs so absent ones stay null.
 */
package com.milavan.cnloginsdk.network.responseData;

import java.util.Date;
import java.util.Map;

import lombok.Data;

/**
 * One employee identity of an account in a company.
 */
@Data
public class CnCompanyInfo {
    private Long mainAccountId;
    private Long cnAccountId;
    private Long employeeId;
    private String employeeNo;
    private String cpUserId;
    private String cpCode;
    private Long enterpriseId;
    private String enterpriseName;
    private Long departmentId;
    private String departmentName;
    private String mobile;
    private String name;
    private String dutyName;
    /**
     * Free-form map whose values are untyped Objects.
     */
    private Map<String, Object> ext;
    /**
     * Boxed, so a missing flag is null, neither true nor false.
     */
    private Boolean selected;
    private Date entryTime;
    private Date demissionTime;
    private Integer status;
    private Integer fromType;
    /**
     * attributes and tags are string maps, unlike the Object-valued ext.
     */
    private Map<String, String> attributes;
    private Integer dutyType;
    private Map<String, String> tags;
    private CnEmployeeAddressDTO cnEmployeeAddressDTO;
    private CnAccountEnterpriseInfoDTO cnAccountEnterpriseInfoDTO;
    private CnAccountDepartmentInfoDTO cnAccountDepartmentInfoDTO;
}
