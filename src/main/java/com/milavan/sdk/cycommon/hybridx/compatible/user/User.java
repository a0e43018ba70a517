/*
 * Holds two snapshots of the logged-in user as CnUser objects: one for the personal account and
 * one for the current business (employee) identity. UserUtil.convertUser fills both. Either side
 * may be null: both are null without full login info, and the business side is also null when no
 * company entry matches.
 */
package com.milavan.sdk.cycommon.hybridx.compatible.user;

/**
 * The two CnUser instances are built separately, so changing one does not affect the other.
 */
public class User {
    /**
     * 个人登录信息
     */
    public CnUser cnPersonalUser;

    /**
     * 企业登录信息
     */
    public CnUser cnBusinessUser;

    /**
     * After convertUser only the session, identity, contact, company, verification and payment
     * fields are set. The device, duty, resign, deliver-manager, face-setting and companyType
     * fields keep their Java defaults of null, 0 or false.
     */
    public static class CnUser {

        /**
         * sessionId
         */
        public String session;

        /**
         * 运单信息对应的userId, 即employeeId
         */
        public String userId;

        /**
         * 工号，人工输入，公司内唯一
         */
        public String employeeNo;

        /**
         * 昵称，用于展示
         */
        public String name;

        /**
         * 手机号
         */
        public String phone;

        /**
         * 头像
         */
        public String avatarUrl;

        /**
         * 只有企业上报值，其他企业信息需要其他方法获取
         */
        public String company;

        /**
         * 身份证
         */
        public String identityCard;

        /**
         * cpcode
         */
        public String cpCode;

        /**
         * 人脸识别状态 -1 未认证 1已认证，引入人脸后该字段固定
         */
        public int faceVerificationStatus;

        /**
         * 注册城市
         */
        public String city;

        /**
         * 支付宝账号id
         */
        public String alipayId;

        /**
         * 支付宝账号
         */
        public String alipayAccount;

        /**
         * （企业）工作站点名称
         */
        public String workStation;

        /**
         * 星盟临时字段
         */
        public String openID;

        /**
         * 企业设备是否被冻结
         */
        public boolean isDeviceFrozen;

        /**
         * 岗位
         */
        public String duty;

        /**
         * 主账户标志（1:主账户/0：子账号）
         */
        public int mainAccountFlag;

        /**
         * 0:在职，1:离职，2:无效员工
         */
        public int resignStatus;

        /**
         * 离职时间
         */
        public String resignTime;

        /**
         * 是否开通交易按钮面单打印权限
         */
        public boolean isOpenDeliverManager;

        /**
         * 该商家是否授权交易按钮参数
         */
        public boolean hasAuthorDeliverManager;

        /**
         * 用户是否绑定交易按钮参数
         */
        public boolean hasBindDeliverManager;

        /*******************C端人脸识别*****************/
        /**
         * 是否需要刷脸认证
         */
        public boolean isFaceVerificationEnabled;

        /**
         * 是否强制刷脸
         */
        public boolean isFaceVerificationForced;

        /**
         * 账号交易平台
         */
        public int companyType;

        /**
         * 交易按钮客户key
         */
        public String deliverManagerAccount;
    }
}
