/*
 * Builds a User from CNLoginManager's full login info, with one CnUser for the personal account
 * and one for the current employee identity. Both take the session from getCnSid, plus the
 * account's name, phone, city, certificate number and Alipay details. They differ in userId and
 * openID: the personal side holds the account id, the business side the employee id. The business
 * side exists only when the current employee id matches a company entry.
 */
package com.milavan.sdk.cycommon.hybridx.compatible.user;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnAccountEnterpriseInfoDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountPaymentDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountVerifyDTO;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;

import java.util.List;

/**
 * 读取个人和企业的用户信息。
 */
public class UserUtil {
    /**
     * Each side is read independently from CNLoginManager, so either may be null while the other
     * is set.
     */
    public static User convertUser() {
        User user = new User();
        user.cnPersonalUser = getCnUser(true);
        // 个人的userId为account id, 企业的为employeeId
        user.cnBusinessUser = getCnUser(false);
        return user;
    }

    /**
     * Returns null when there is no full info; the business branch also needs both a matching
     * company and account info.
     */
    private static User.CnUser getCnUser(boolean isPersonal) {
        User.CnUser cnUser = null;
        CnFullInfo cnFullInfo = CNLoginManager.getCnFullInfo();
        if (cnFullInfo != null) {
            if (isPersonal) {
                //筛选个人账号
                cnUser = translateUserModel(cnFullInfo.getCnUserInfo());
            } else {
                //筛选企业账号
                cnUser = translateUserModel(getCurCompanyInfo(cnFullInfo), cnFullInfo.getCnUserInfo());
            }
        }
        return cnUser;
    }

    private static User.CnUser translateUserModel(CnUserInfo cnUserInfo) {
        User.CnUser cnUser = null;
        if (cnUserInfo != null) {
            cnUser = new User.CnUser();
            //个人账户session为cnsid
            cnUser.session = CNLoginManager.getCnSid();
            cnUser.avatarUrl = cnUserInfo.getAvatarUrl();
            cnUser.city = cnUserInfo.getCity();
            cnUser.company = cnUserInfo.getCompanyName();
            cnUser.cpCode = null;
            // Starts at -1 (not verified) and becomes 1 only when the verify record reports
            // isRPVerify; cpCode is left null on the personal side.
            cnUser.faceVerificationStatus = -1;
            CnAccountVerifyDTO cnAccountVerifyDTO = cnUserInfo.getCnAccountVerifyDTO();
            if (cnAccountVerifyDTO != null) {
                cnUser.identityCard = cnAccountVerifyDTO.getCertNo();
                cnUser.faceVerificationStatus = cnAccountVerifyDTO.isRPVerify() ? 1 : -1;
            }
            CnAccountPaymentDTO cnAccountPaymentDTO = cnUserInfo.getCnAccountPaymentDTO();
            if (cnAccountPaymentDTO != null) {
                cnUser.alipayId = cnAccountPaymentDTO.getAlipayId();
                cnUser.alipayAccount = cnAccountPaymentDTO.getAlipayAccount();
            }
            cnUser.name = cnUserInfo.getName();
            // openID and userId carry the same value: the account id as a decimal string when
            // positive, else null; e.g. 1234 gives "1234" and 0 gives null.
            cnUser.openID = cnUserInfo.getCnAccountId() <= 0 ? null : cnUserInfo.getCnAccountId() + "";
            cnUser.phone = cnUserInfo.getMobile();
            //个人账户，userId为cnAccountId
            cnUser.userId = cnUserInfo.getCnAccountId() > 0 ? cnUserInfo.getCnAccountId() + "" : null;
        }
        return cnUser;
    }

    /**
     * Needs both the company entry and the account info. Identity comes from the company; name,
     * phone, city, certificate and Alipay data come from the account, and company and workStation
     * both take the enterprise name.
     */
    private static User.CnUser translateUserModel(CnCompanyInfo companyInfo, CnUserInfo cnUserInfo) {
        User.CnUser cnUser = null;
        if (companyInfo != null && cnUserInfo != null) {
            cnUser = new User.CnUser();
            cnUser.session = CNLoginManager.getCnSid();
            cnUser.city = cnUserInfo.getCity();
            cnUser.company = companyInfo.getEnterpriseName();
            CnAccountEnterpriseInfoDTO cnAccountEnterpriseInfoDTO = companyInfo.getCnAccountEnterpriseInfoDTO();
            if (cnAccountEnterpriseInfoDTO != null) {
                // cpCode comes from the nested enterprise DTO, so it stays null when that DTO is
                // absent.
                cnUser.cpCode = cnAccountEnterpriseInfoDTO.getCpCode();
            }
            cnUser.employeeNo = companyInfo.getEmployeeNo();
            cnUser.workStation = companyInfo.getEnterpriseName();
            // A null employee id is treated as 0, which yields null for openID and userId; an id
            // of 88 gives "88" for both.
            long employeeId = companyInfo.getEmployeeId() == null ? 0 : companyInfo.getEmployeeId();
            cnUser.openID = employeeId <= 0 ? null : employeeId + "";
            //企业用户为employeeId
            cnUser.userId = employeeId > 0 ? employeeId + "" : null;
            cnUser.name = cnUserInfo.getName();
            cnUser.phone = cnUserInfo.getMobile();
            CnAccountVerifyDTO cnAccountVerifyDTO = cnUserInfo.getCnAccountVerifyDTO();
            if (cnAccountVerifyDTO != null) {
                cnUser.identityCard = cnAccountVerifyDTO.getCertNo();
                cnUser.faceVerificationStatus = cnAccountVerifyDTO.isRPVerify() ? 1 : -1;
            }
            CnAccountPaymentDTO cnAccountPaymentDTO = cnUserInfo.getCnAccountPaymentDTO();
            if (cnAccountPaymentDTO != null) {
                cnUser.alipayId = cnAccountPaymentDTO.getAlipayId();
                cnUser.alipayAccount = cnAccountPaymentDTO.getAlipayAccount();
            }
        }
        return cnUser;
    }

    /**
     * Returns the first entry whose employee id equals the current one. It returns null when the
     * full info, the list, the current id or a match is missing.
     */
    private static CnCompanyInfo getCurCompanyInfo(CnFullInfo cnFullInfo) {
        if (null == cnFullInfo) {
            return null;
        }
        List<CnCompanyInfo> cnCompanyInfoList = cnFullInfo.getCnCompanyInfos();
        if (null == cnCompanyInfoList || cnCompanyInfoList.size() <= 0) {
            return null;
        }
        CnCompanyInfo request = null;
        Long targetEmployeeId = CNLoginManager.getCnEmployeeId();
        // A current id of 0 is treated like none, so the list is not searched.
        if (null == targetEmployeeId || 0 == targetEmployeeId) {
            return null;
        }
        for (CnCompanyInfo companyInfo : cnCompanyInfoList) {
            // Calling equals on the target makes an entry with a null employee id compare as
            // unequal instead of throwing.
            if (targetEmployeeId.equals(companyInfo.getEmployeeId())) {
                request = companyInfo;
                break;
            }
        }
        return request;
    }
}
