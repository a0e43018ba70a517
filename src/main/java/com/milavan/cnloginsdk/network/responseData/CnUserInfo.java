/*
 * Lombok data holder for the account profile, of which UserInfoActivity shows only name and
 * mobile. The numeric fields are boxed, so unset values stay null rather than zero. The nested
 * verify, address and payment parts may also be absent.
 */
package com.milavan.cnloginsdk.network.responseData;

import java.util.Map;

import lombok.Data;

/**
 * Profile of an account.
 */
@Data
public class CnUserInfo {
    private Long cnAccountId;
    private String loginId;
    private String country;
    private String city;
    private String certNo;
    private String email;
    private String mobile;
    private String securityMobile;
    private String displayName;
    private String name;
    private String avatarUrl;
    private Integer gender;
    private String birthday;
    private String avatarFileName;
    private Boolean canModifyNick;
    private Integer status;
    private String createLocation;
    private String createDeviceId;
    private Integer version;
    private String wangwang;
    private String companyName;
    private String attributes;
    private Integer enterpriseFlag;
    private String timeZone;
    /**
     * Free-form extra values. Entries are typed as Object, so whoever reads them has to cast.
     */
    private Map<String, Object> ext;
    private CnAccountVerifyDTO cnAccountVerifyDTO;
    private CnAccountAddressDTO cnAccountAddressDTO;
    private CnAccountPaymentDTO cnAccountPaymentDTO;
}
