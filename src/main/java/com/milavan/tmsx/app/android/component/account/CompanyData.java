/*
 * Reads and switches the company the logged-in account works under, through the login SDK. Both
 * read methods fetch the full account info asynchronously and answer through a CommonCallback.
 * getCompanyList converts every company entry, while getCompanyItem picks the entry whose employee
 * id matches the current session. setCompanyItem asks the SDK to switch to the chosen entry's
 * employee id. Results arrive from the SDK callbacks, and SDK integer error codes are passed on as
 * strings.
 */
package com.milavan.tmsx.app.android.component.account;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.data.CommonCallback;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司信息
 */

public class CompanyData {

    private static final String TAG = "CompanyData";

    /**
     * A null callback is logged and no request is sent. Null info from the SDK is reported as a
     * failure with a fixed code and message. A null or empty company list instead gives onSuccess
     * with an empty list.
     */
    public static void getCompanyList(final CommonCallback<List<CompanyItem>> callback) {

        if (null == callback) {
            LogUtil.e(TAG, "getCompanyList callback is null");
            return;
        }

        CNLoginManager.asynCnFullInfo(TmsxApplication.getInstance(), new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo cnFullInfo) {

                LogUtil.d(TAG, "getCompanyList onSuccess, cnFullInfo: " + JSON.toJSONString(cnFullInfo));

                if (cnFullInfo == null) {
                    callback.onFailure("asynCnFullInfoFail", "\u67e5\u8be2\u516c\u53f8\u5217\u8868\u5931\u8d25");
                    return;
                }

                List<CompanyItem> companyItemList = new ArrayList<>();
                List<CnCompanyInfo> cnCompanyInfoList = cnFullInfo.getCnCompanyInfos();

                if (null != cnCompanyInfoList && !cnCompanyInfoList.isEmpty()) {

                    for (CnCompanyInfo cnCompanyInfo : cnCompanyInfoList) {
                        // convert returns null for a null entry, so the delivered list can hold
                        // null items.
                        CompanyItem companyItem = convert(cnCompanyInfo);
                        companyItemList.add(companyItem);
                    }
                }

                callback.onSuccess(companyItemList);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                LogUtil.e(TAG, "getCompanyList onFailure, errorCode: " + errorCode +
                    ", errorMessage: " + errorMessage);

                // The integer code is passed as its decimal text, so 1001 becomes "1001".
                callback.onFailure(String.valueOf(errorCode), errorMessage);
            }
        });
    }

    /**
     * Copies the employee id and takes the company id and name from the enterprise fields. A null
     * entry gives null.
     */
    private static CompanyItem convert(CnCompanyInfo cnCompanyInfo) {

        if (null == cnCompanyInfo) {
            return null;
        }

        CompanyItem companyItem = new CompanyItem();

        companyItem.setEmployeeId(cnCompanyInfo.getEmployeeId());
        companyItem.setCompanyId(cnCompanyInfo.getEnterpriseId());
        companyItem.setCompanyName(cnCompanyInfo.getEnterpriseName());

        return companyItem;
    }

    /**
     * Without a current employee id, onSuccess(null) is called at once and no request is made.
     * Callers must therefore read null as "no company", not as an error.
     */
    public static void getCompanyItem(final CommonCallback<CompanyItem> callback) {

        if (null == callback) {
            LogUtil.e(TAG, "getCompanyItem callback is null");
            return;
        }

        final Long employeeId = CNLoginManager.getCnEmployeeId();

        if (null == employeeId) {
            LogUtil.e(TAG, "getCompanyItem, employeeId is null");
            callback.onSuccess(null);
            return;
        }

        CNLoginManager.asynCnFullInfo(TmsxApplication.getInstance(), new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo cnFullInfo) {
                LogUtil.d(TAG, "getCompanyItem onSuccess, cnFullInfo: " + JSON.toJSONString(cnFullInfo));

                if (null == cnFullInfo) {
                    callback.onFailure("asynCnFullInfoFail", "\u67e5\u8be2\u516c\u53f8\u5217\u8868\u5931\u8d25");
                    return;
                }

                CompanyItem companyItem = null;
                List<CnCompanyInfo> cnCompanyInfoList = cnFullInfo.getCnCompanyInfos();

                if (null != cnCompanyInfoList && !cnCompanyInfoList.isEmpty()) {

                    for (CnCompanyInfo cnCompanyInfo : cnCompanyInfoList) {
                        final Long dataEmployeeId = cnCompanyInfo.getEmployeeId();
                        // Compared through longValue because == on two Long objects compares
                        // references. Entries without an employee id are skipped, and the first
                        // match wins.
                        if (null != dataEmployeeId && employeeId.longValue() == dataEmployeeId.longValue()) {
                            LogUtil.d(TAG, "getCompanyItem onSuccess, found: "
                                + JSON.toJSONString(cnCompanyInfo));
                            companyItem = convert(cnCompanyInfo);
                            callback.onSuccess(companyItem);
                            return;
                        }
                    }
                }

                LogUtil.d(TAG, "getCompanyItem onSuccess, not found: " +
                    String.valueOf(employeeId));
                // No match, or a missing or empty list, also ends in onSuccess, with null.
                callback.onSuccess(companyItem);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                LogUtil.e(TAG, "getCompanyItem onFailure, errorCode: " + errorCode +
                    ", errorMessage: " + errorMessage);

                callback.onFailure(String.valueOf(errorCode), errorMessage);
            }
        });
    }

    /**
     * companyItem must not be null, because its employee id is read before the call. callback may
     * be null: the switch still runs, and its result is only logged.
     */
    public static void setCompanyItem(CompanyItem companyItem,
                                      final CommonCallback<CnLoginInfo> callback) {

        LogUtil.d(TAG, "setCompanyItem, companyItem: " + JSON.toJSONString(companyItem));

        CNLoginManager.switchCompany(TmsxApplication.getInstance(), companyItem.getEmployeeId(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo cnLoginInfo) {

                LogUtil.d(TAG, "setCompanyItem onSuccess, cnLoginInfo: " + JSON.toJSONString(cnLoginInfo));

                if (null != callback) {
                    callback.onSuccess(cnLoginInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                LogUtil.e(TAG, "setCompanyItem onFailure, errorCode: " + errorCode +
                    ", errorMessage: " + errorMessage);

                if (null != callback) {
                    callback.onFailure(String.valueOf(errorCode), errorMessage);
                }
            }
        });
    }
}
