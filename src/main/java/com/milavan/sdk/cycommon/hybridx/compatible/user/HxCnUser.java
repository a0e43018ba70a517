/*
 * Groups the converted login, account and employee records; HxCnUserUtil fills all but ext, and
 * company fields stay null when nothing matches.
 */
package com.milavan.sdk.cycommon.hybridx.compatible.user;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class HxCnUser {
    /**
     * 登录用户信息，包含 session 信息
     */
    public HxCnLoginInfo cnLoginInfo;
    /**
     * 账户信息
     */
    public HxCnUserInfo cnUserInfo;
    /**
     * 员工信息，可为空
     */
    public HxCnCompanyInfo cnCompanyInfo;
    /**
     * 员工集合信息，可为空
     */
    public List<HxCnCompanyInfo> cnCompanyInfoList;
    /**
     * 扩展信息
     */
    public JSONObject ext;
}
