/*
 * Converts the login state read from CNLoginManager into the Hx mirror types and bundles them as
 * one HxCnUser. convertHxCnUser reads the login info, user info and full info and passes each
 * through its matching convert2 method. Each converter returns null for null input and otherwise
 * builds a fresh object. Long ids become decimal strings through long2String, and Dates become
 * epoch milliseconds through date2Long. The isAll flag decides whether the optional scalar fields
 * and the nested verify, address, payment, enterprise and department sub-objects are filled; with
 * false they stay null.
 */
package com.milavan.sdk.cycommon.hybridx.compatible.user;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnAccountAddressDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountDepartmentInfoDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountEnterpriseInfoDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountPaymentDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountVerifyDTO;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnEmployeeAddressDTO;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HxCnUserUtil {
    /**
     * Returns the first company entry whose employee id equals CNLoginManager's current employee
     * id. It returns null when the full info, the list, the current id or a match is missing.
     * Example: current id 7 and list [null, id 5, id 7] skips the null, passes over 5 and returns
     * the id-7 entry.
     */
    private static CnCompanyInfo getCurrentCompanyInfo() {
        CnCompanyInfo target = null;
        CnFullInfo cnFullInfo = CNLoginManager.getCnFullInfo();
        if (cnFullInfo != null) {
            List<CnCompanyInfo> cnCompanyInfos = cnFullInfo.getCnCompanyInfos();
            if (cnCompanyInfos != null && cnCompanyInfos.size() > 0) {
                // Without a current employee id no entry can match, so target stays null.
                Long cnEmployeeId = CNLoginManager.getCnEmployeeId();
                if (cnEmployeeId != null) {
                    for (CnCompanyInfo companyInfo : cnCompanyInfos) {
                        if (companyInfo != null) {
                            Long employeeId = companyInfo.getEmployeeId();
                            // equals compares the Long values; == on boxed Longs would compare
                            // references and could miss equal ids outside the small cached range.
                            if (employeeId != null && employeeId.equals(cnEmployeeId)) {
                                target = companyInfo;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return target;
    }


    /**
     * Each call rebuilds everything from CNLoginManager, so the result is a snapshot.
     * cnCompanyInfo and the matching element of cnCompanyInfoList are separate objects with the
     * same content, because each is converted anew. The ext field of HxCnUser is not set here and
     * stays null.
     */
    public static HxCnUser convertHxCnUser(boolean isAll) {
        HxCnUser hxCnUser = new HxCnUser();
        hxCnUser.cnLoginInfo = convert2HxCnLoginInfo(CNLoginManager.getCnLoginInfo(), isAll);
        hxCnUser.cnUserInfo = convert2HxCnUserInfo(CNLoginManager.getCnUserInfo(), isAll);
        hxCnUser.cnCompanyInfo = convert2HxCnCompanyInfo(getCurrentCompanyInfo(), isAll);
        // A null full info yields a null list rather than an empty one, and
        // convert2HxCnCompanyInfos does the same for an empty company list.
        hxCnUser.cnCompanyInfoList = convert2HxCnCompanyInfos(CNLoginManager.getCnFullInfo() != null ? CNLoginManager.getCnFullInfo().getCnCompanyInfos() : null, isAll);
        return hxCnUser;
    }

    /**
     * long转string
     */
    private static String long2String(Long longValue) {
        // The guard is needed because concatenating a null Long would give the text "null".
        // Otherwise the result is the decimal form: 42L becomes "42" and -5L becomes "-5".
        return longValue != null ? longValue + "" : null;
    }

    /**
     * date转timestamp
     */
    private static Long date2Long(Date date) {
        // getTime gives milliseconds since the epoch, so a Date 1.5 seconds after the epoch maps
        // to 1500L; null passes through so absent times stay absent.
        return date != null ? date.getTime() : null;
    }

    /**
     * When the source exists, sessionId, refreshToken and both ids are copied; only ext depends on
     * isAll.
     */
    private static HxCnLoginInfo convert2HxCnLoginInfo(CnLoginInfo cnLoginInfo, boolean isAll) {
        HxCnLoginInfo target = null;
        if (cnLoginInfo != null) {
            target = new HxCnLoginInfo();
            target.sessionId = cnLoginInfo.getSessionId();
            target.refreshToken = cnLoginInfo.getRefreshToken();
            // Both ids pass through long2String, so 1001L is stored as "1001" and a null id stays
            // null.
            target.accountId = long2String(cnLoginInfo.getCnAccountId());
            target.employeeId = long2String(cnLoginInfo.getEmployeeId());
            // 非必要参数，在这里初始化
            if (isAll) {
                target.ext = cnLoginInfo.getExt();
            }
        }
        return target;
    }

    /**
     * Basic profile fields are copied on every conversion. Account state, creation details, flags
     * and ext need isAll, so with false status stays null even when the source has it.
     */
    private static HxCnUserInfo convert2HxCnUserInfo(CnUserInfo cnUserInfo, boolean isAll) {
        HxCnUserInfo target = null;
        if (cnUserInfo != null) {
            target = new HxCnUserInfo();
            target.accountId = long2String(cnUserInfo.getCnAccountId());
            target.loginId = cnUserInfo.getLoginId();
            target.country = cnUserInfo.getCountry();
            target.city = cnUserInfo.getCity();
            target.certNo = cnUserInfo.getCertNo();
            target.email = cnUserInfo.getEmail();
            target.mobile = cnUserInfo.getMobile();
            target.securityMobile = cnUserInfo.getSecurityMobile();
            target.displayName = cnUserInfo.getDisplayName();
            target.name = cnUserInfo.getName();
            target.avatarUrl = cnUserInfo.getAvatarUrl();
            target.gender = cnUserInfo.getGender();
            target.birthday = cnUserInfo.getBirthday();
            // 非必要参数，在这里初始化
            if (isAll) {
                target.avatarFileName = cnUserInfo.getAvatarFileName();
                target.canModifyNick = cnUserInfo.getCanModifyNick();
                target.status = cnUserInfo.getStatus();
                target.createLocation = cnUserInfo.getCreateLocation();
                target.createDeviceId = cnUserInfo.getCreateDeviceId();
                target.version = cnUserInfo.getVersion();
                target.wangwang = cnUserInfo.getWangwang();
                target.companyName = cnUserInfo.getCompanyName();
                target.attributes = cnUserInfo.getAttributes();
                target.enterpriseFlag = cnUserInfo.getEnterpriseFlag();
                target.timeZone = cnUserInfo.getTimeZone();
                target.ext = cnUserInfo.getExt();
            }

            //  账户认证信息
            CnAccountVerifyDTO verifyDTO = cnUserInfo.getCnAccountVerifyDTO();
            // Each nested block needs both isAll and a non-null DTO; with isAll false the
            // sub-object stays null even when the source DTO exists.
            if (isAll && verifyDTO != null) {
                target.verifyInfo = new HxCnUserInfo.VerifyInfo();
                target.verifyInfo.accountId = long2String(verifyDTO.getAccountId());
                target.verifyInfo.certNo = verifyDTO.getCertNo();
                target.verifyInfo.certType = verifyDTO.getCertType();
                target.verifyInfo.gender = verifyDTO.getGender();
                target.verifyInfo.address = verifyDTO.getAddress();
                target.verifyInfo.verifySource = verifyDTO.getVerifySource();
                target.verifyInfo.certFrontImg = verifyDTO.getCertFrontImg();
                target.verifyInfo.certBackImg = verifyDTO.getCertBackImg();
                target.verifyInfo.upperBodyImg = verifyDTO.getUpperBodyImg();
                target.verifyInfo.cardExpiry = verifyDTO.getCardExpiry();
            }

            //  账户地址信息
            CnAccountAddressDTO addressDTO = cnUserInfo.getCnAccountAddressDTO();
            if (isAll && addressDTO != null) {
                target.addressInfo = new HxCnUserInfo.AddressInfo();
                target.addressInfo.accountId = long2String(addressDTO.getAccountId());
                target.addressInfo.countryId = long2String(addressDTO.getCountryId());
                target.addressInfo.provinceId = long2String(addressDTO.getProvinceId());
                target.addressInfo.cityId = long2String(addressDTO.getCityId());
                target.addressInfo.areaId = long2String(addressDTO.getAreaId());
                target.addressInfo.townId = long2String(addressDTO.getTownId());
                target.addressInfo.address = addressDTO.getAddress();
                target.addressInfo.status = addressDTO.getStatus();
                target.addressInfo.isDefault = addressDTO.getIsDefault();
            }

            //  账户支付信息
            CnAccountPaymentDTO paymentDTO = cnUserInfo.getCnAccountPaymentDTO();
            if (isAll && paymentDTO != null) {
                target.paymentInfo = new HxCnUserInfo.PaymentInfo();
                target.paymentInfo.accountId = long2String(paymentDTO.getAccountId());
                target.paymentInfo.alipayAccount = paymentDTO.getAlipayAccount();
                target.paymentInfo.alipayId = paymentDTO.getAlipayId();
                target.paymentInfo.alipayUserType = paymentDTO.getAlipayUserType();
                target.paymentInfo.status = paymentDTO.getStatus();
                // invalidTime becomes epoch milliseconds through date2Long, or null when the DTO
                // has no date.
                target.paymentInfo.invalidTime = date2Long(paymentDTO.getInvalidTime());
                target.paymentInfo.isBindLogin = paymentDTO.getIsBindLogin();
            }
        }
        return target;
    }

    /**
     * Both the single current-company conversion and the list conversion go through this method,
     * so a change here affects HxCnUser.cnCompanyInfo and every list entry. Identity, enterprise,
     * department and contact fields are copied on every call; the rest need isAll.
     */
    private static HxCnCompanyInfo convert2HxCnCompanyInfo(CnCompanyInfo cnCompanyInfo, boolean isAll) {
        HxCnCompanyInfo target = null;
        if (cnCompanyInfo != null) {
            target = new HxCnCompanyInfo();
            target.mainAccountId = long2String(cnCompanyInfo.getMainAccountId());
            target.accountId = long2String(cnCompanyInfo.getCnAccountId());
            target.employeeId = long2String(cnCompanyInfo.getEmployeeId());
            target.employeeNo = cnCompanyInfo.getEmployeeNo();
            target.cpUserId = cnCompanyInfo.getCpUserId();
            target.cpCode = cnCompanyInfo.getCpCode();
            target.enterpriseId = long2String(cnCompanyInfo.getEnterpriseId());
            target.enterpriseName = cnCompanyInfo.getEnterpriseName();
            target.departmentId = long2String(cnCompanyInfo.getDepartmentId());
            target.departmentName = cnCompanyInfo.getDepartmentName();
            target.mobile = cnCompanyInfo.getMobile();
            target.name = cnCompanyInfo.getName();
            // 非必要参数，在这里初始化
            if (isAll) {
                target.dutyName = cnCompanyInfo.getDutyName();
                target.ext = cnCompanyInfo.getExt();
                target.isSelected = cnCompanyInfo.getSelected();
                // Entry and leave dates become epoch milliseconds, or null when unset.
                target.entryTime = date2Long(cnCompanyInfo.getEntryTime());
                target.demissionTime = date2Long(cnCompanyInfo.getDemissionTime());
                target.status = cnCompanyInfo.getStatus();
                target.fromType = cnCompanyInfo.getFromType();
                target.attributes = cnCompanyInfo.getAttributes();
                target.dutyType = cnCompanyInfo.getDutyType();
                target.tags = cnCompanyInfo.getTags();
            }

            //  员工地址信息
            CnEmployeeAddressDTO employeeAddressDTO = cnCompanyInfo.getCnEmployeeAddressDTO();
            if (isAll && employeeAddressDTO != null) {
                target.addressInfo = new HxCnCompanyInfo.AddressInfo();
                target.addressInfo.employeeId = long2String(employeeAddressDTO.getEmployeeId());
                target.addressInfo.countryId = long2String(employeeAddressDTO.getCountryId());
                target.addressInfo.provinceId = long2String(employeeAddressDTO.getProvinceId());
                target.addressInfo.cityId = long2String(employeeAddressDTO.getCityId());
                target.addressInfo.areaId = long2String(employeeAddressDTO.getAreaId());
                target.addressInfo.townId = long2String(employeeAddressDTO.getTownId());
                target.addressInfo.address = employeeAddressDTO.getAddress();
            }

            //  员工所属企业信息
            CnAccountEnterpriseInfoDTO cnAccountEnterpriseInfoDTO = cnCompanyInfo.getCnAccountEnterpriseInfoDTO();
            // The nested enterpriseInfo takes cpCode from the enterprise DTO, separately from the
            // top-level cpCode, which was read from the company record itself.
            if (isAll && cnAccountEnterpriseInfoDTO != null) {
                target.enterpriseInfo = new HxCnCompanyInfo.EnterpriseInfo();
                target.enterpriseInfo.employeeId = long2String(cnAccountEnterpriseInfoDTO.getEmployeeId());
                target.enterpriseInfo.employeeStatus = cnAccountEnterpriseInfoDTO.getEmployeeStatus();
                target.enterpriseInfo.name = cnAccountEnterpriseInfoDTO.getName();
                target.enterpriseInfo.cpCode = cnAccountEnterpriseInfoDTO.getCpCode();
                target.enterpriseInfo.joinedDate = date2Long(cnAccountEnterpriseInfoDTO.getJoinedDate());
                target.enterpriseInfo.invitedDate = date2Long(cnAccountEnterpriseInfoDTO.getInvitedDate());
                target.enterpriseInfo.isDefault = cnAccountEnterpriseInfoDTO.getDefault();
                target.enterpriseInfo.domain = cnAccountEnterpriseInfoDTO.getDomain();
            }

            //  员工所属部门信息
            CnAccountDepartmentInfoDTO cnAccountDepartmentInfoDTO = cnCompanyInfo.getCnAccountDepartmentInfoDTO();
            if (isAll && cnAccountDepartmentInfoDTO != null) {
                target.departmentInfo = new HxCnCompanyInfo.DepartmentInfo();
                target.departmentInfo.userId = long2String(cnAccountDepartmentInfoDTO.getUserId());
                target.departmentInfo.name = cnAccountDepartmentInfoDTO.getName();
                target.departmentInfo.parentId = long2String(cnAccountDepartmentInfoDTO.getParentId());
                target.departmentInfo.status = cnAccountDepartmentInfoDTO.getStatus();
                target.departmentInfo.description = cnAccountDepartmentInfoDTO.getDescription();
                target.departmentInfo.orgCode = cnAccountDepartmentInfoDTO.getOrgCode();
                target.departmentInfo.enterpriseId = long2String(cnAccountDepartmentInfoDTO.getEnterpriseId());
                target.departmentInfo.type = cnAccountDepartmentInfoDTO.getType();
                target.departmentInfo.addressDetail = cnAccountDepartmentInfoDTO.getAddressDetail();
                target.departmentInfo.provinceId = long2String(cnAccountDepartmentInfoDTO.getProvinceId());
                target.departmentInfo.cityId = long2String(cnAccountDepartmentInfoDTO.getCityId());
                target.departmentInfo.areaId = long2String(cnAccountDepartmentInfoDTO.getAreaId());
                target.departmentInfo.townId = long2String(cnAccountDepartmentInfoDTO.getTownId());
                target.departmentInfo.alipayAccount = cnAccountDepartmentInfoDTO.getAlipayAccount();
                target.departmentInfo.fullCode = cnAccountDepartmentInfoDTO.getFullCode();
                // Here managerId and resourceId keep their Long type, unlike the other ids in this
                // block, which become strings.
                target.departmentInfo.managerId = cnAccountDepartmentInfoDTO.getManagerId();
                target.departmentInfo.resourceId = cnAccountDepartmentInfoDTO.getResourceId();
                target.departmentInfo.resourceCode = cnAccountDepartmentInfoDTO.getResourceCode();
                target.departmentInfo.resourceStatus = cnAccountDepartmentInfoDTO.getResourceStatus();
                target.departmentInfo.attributes = cnAccountDepartmentInfoDTO.getAttributes();
            }
        }
        return target;
    }

    /**
     * Returns null, not an empty list, for null or empty input. Null elements are dropped, so the
     * result may be shorter than the input, and order is kept. Example: [a, null, b] gives two
     * entries, converted from a and b.
     */
    private static List<HxCnCompanyInfo> convert2HxCnCompanyInfos(List<CnCompanyInfo> cnCompanyInfos, boolean isAll) {
        List<HxCnCompanyInfo> targets = null;
        if (cnCompanyInfos != null && cnCompanyInfos.size() > 0) {
            targets = new ArrayList<>();
            for (CnCompanyInfo cnCompanyInfo : cnCompanyInfos) {
                // convert2HxCnCompanyInfo returns null only for null input, so this check keeps
                // nulls out of the result.
                if (cnCompanyInfo != null) {
                    targets.add(convert2HxCnCompanyInfo(cnCompanyInfo, isAll));
                }
            }
        }
        return targets;
    }
}
