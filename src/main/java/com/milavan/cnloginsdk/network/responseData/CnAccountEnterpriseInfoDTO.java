/*
 * Lombok bean whose dates parse into java.util.Date and whose default flag is renamed on the JSON
 * side.
 */
package com.milavan.cnloginsdk.network.responseData;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import lombok.Data;

/**
 * Enterprise of an employee identity.
 */
@Data
public class CnAccountEnterpriseInfoDTO {
    private Long employeeId;
    private Integer employeeStatus;
    private String name;
    private String cpCode;
    private Date joinedDate;
    private Date invitedDate;
    /** Whether this is the default enterprise of the account. */
    @JSONField(name = "default")
    private Boolean defaultEnterprise;
    private String domain;

    /**
     * Hidden from fastjson so this extra getter does not add a second default property beside the
     * renamed field.
     */
    @JSONField(serialize = false, deserialize = false)
    public Boolean getDefault() {
        return defaultEnterprise;
    }
}
