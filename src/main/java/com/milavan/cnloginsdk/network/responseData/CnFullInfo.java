/*
 * Extends CnUserInfo with a nested user record, company entries and an employee id, mapped from
 * the JSON keys named below; equals includes the inherited fields, toString omits them.
 */
package com.milavan.cnloginsdk.network.responseData;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = false)
@Data
public class CnFullInfo extends CnUserInfo {
    @JSONField(name = "cnAccountWLUserInfo")
    private CnUserInfo cnUserInfo;
    @JSONField(name = "cnAccountWLEmployeeInfos")
    private List<CnCompanyInfo> cnCompanyInfos;
    @JSONField(name = "employeeId")
    private Long employeeId;
}
