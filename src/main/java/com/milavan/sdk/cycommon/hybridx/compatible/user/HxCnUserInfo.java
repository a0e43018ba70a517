package com.milavan.sdk.cycommon.hybridx.compatible.user;

import java.util.Map;

/**
 * 用户账号对象
 */
public class HxCnUserInfo {
    /**
     * 主账号ID
     */
    public String accountId;

    /**
     * 账号名
     */
    public String loginId;

    /**
     * 用户注册的国家
     */
    public String country;

    /**
     * 用户注册的城市
     */
    public String city;

    /**
     * 证件号，只是冗余了account_id_card这个表的信息，如有需要从这里获取
     */
    public String certNo;

    /**
     * 用户注册邮箱
     */
    public String email;

    /**
     * 用户注册的手机,字母开头的可能是海外手机号
     */
    public String mobile;

    /**
     * 用户的安全手机, 所在区域查看此字段
     */
    public String securityMobile;

    /**
     * 用户昵称
     */
    public String displayName;

    /**
     * 实名认证姓名,非空表示用户已实名认证
     */
    public String name;

    /**
     * 用户头像地址
     */
    public String avatarUrl;

    /**
     * 是否被冻结，1-正常，2-冻结
     */
    public Integer status;

    /**
     * 性别,1-男，2-女
     */
    public Integer gender;

    /**
     * 生日，1970.01.01
     */
    public String birthday;

    /**
     * 头像filename
     */
    public String avatarFileName;

    /**
     * 能否修改昵称
     */
    public Boolean canModifyNick;

    /**
     * 创建账号的地方
     */
    public String createLocation;

    /**
     * 记录数
     */
    public Integer version;

    /**
     * 创建设备id imei
     */
    public String createDeviceId;

    /**
     * 淘宝会员昵称
     */
    public String wangwang;

    /**
     * 用户注册公司名称
     */
    public String companyName;

    /**
     * 用户注册时时区
     */
    public String timeZone;

    /**
     * 扩展属性
     */
    public Map<String, Object> ext;

    /**
     * 0无标识  1是企业员工标识
     */
    public Integer enterpriseFlag;

    /**
     * 设置属性哈希
     */
    public String attributes;

    /**
     * 账户认证信息
     */
    public VerifyInfo verifyInfo;

    /**
     * 账户地址信息
     */
    public AddressInfo addressInfo;

    /**
     * 账户支付信息
     */
    public PaymentInfo paymentInfo;

    /**
     * 账户认证信息
     */
    public static class VerifyInfo {
        /**
         * 账号ID
         */
        public String accountId;

        /**
         * 证件号
         */
        public String certNo;

        /**
         * 证件类型, 证件类型，1身份证，2护照，3大陆居民往来台湾通行证，4港澳居住证，5港澳通行证，6台湾通行证 ，7台湾居住证，8出生证明，9统一社会信用代码，10台湾身份证
         */
        public Integer certType;

        /**
         * 性别，1-男，2-女
         */
        public Integer gender;

        /**
         * 鉴权地址
         */
        public String address;

        /**
         * 审核状态，1-提交，2-初审通过，3-初审驳回
         */
        public Integer verifySource;

        /**
         * 证件正面url
         */
        public String certFrontImg;

        /**
         * 证件反面url
         */
        public String certBackImg;

        /**
         * 人手持图片url
         */
        public String upperBodyImg;

        /**
         * 证件过期时间
         */
        public String cardExpiry;
    }

    /**
     * 账户地址信息
     */
    public static class AddressInfo {
        /**
         * 标识ID
         */
        public String accountId;

        /**
         * 国家（地区）ID or 港澳台的id
         */
        public String countryId;

        /**
         * 省（自治区、直辖市）
         */
        public String provinceId;

        /**
         * 市.县级市
         */
        public String cityId;

        /**
         * 区、行政单位、县、县级市
         */
        public String areaId;

        /**
         * 乡镇，农村地区才有
         */
        public String townId;

        /**
         * 详细地址
         */
        public String address;

        /**
         * 真实值代表状态正常
         */
        public Integer status;

        /**
         * 当账户存在多个地址时使用，true为默认地址
         */
        public Integer isDefault;
    }

    /**
     * 账户支付信息
     */
    public static class PaymentInfo {
        /**
         * 账号ID
         */
        public String accountId;

        /**
         * 支付宝账号id
         */
        public String alipayId;

        /**
         * 支付账号
         */
        public String alipayAccount;

        /**
         * 支付宝用户类型
         */
        public Integer alipayUserType;

        /**
         * 账号状态
         */
        public Integer status;

        /**
         * 失效时间
         */
        public Long invalidTime;

        /**
         * 1默认支付宝登陆账号
         */
        public Integer isBindLogin;
    }
}
