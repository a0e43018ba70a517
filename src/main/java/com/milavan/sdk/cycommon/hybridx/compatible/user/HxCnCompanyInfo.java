package com.milavan.sdk.cycommon.hybridx.compatible.user;

import java.util.Map;

/**
 * 登录账号的企业信息
 */
public class HxCnCompanyInfo {
    /**
     * 员工id，全网唯一id
     */
    public String employeeId;

    /**
     * 员工编号，企业内唯一
     */
    public String employeeNo;

    /**
     * 员工所属企业CP code
     */
    public String cpCode;

    /**
     * 员工所属企业ID
     */
    public String enterpriseId;

    /**
     * 员工所属企业名称
     */
    public String enterpriseName;

    /**
     * 员工所属部门id
     */
    public String departmentId;

    /**
     * 员工所属部门名称
     */
    public String departmentName;

    /**
     * 手机号
     */
    public String mobile;

    /**
     * 人员类型：（0:默认， 1:普通员工， 2:管理员）
     */
    public Integer dutyType;

    /**
     * 登录员工id
     */
    public String cpUserId;

    /**
     * 员工名字
     */
    public String name;

    /**
     * 入职时间 - millisecond
     */
    public Long entryTime;

    /**
     * 离职时间 - millisecond
     */
    public Long demissionTime;

    /**
     * 扩展属性
     */
    public Map<String, String> attributes;

    /**
     * 标签组
     */
    public Map<String, String> tags;

    /**
     * 状态，0, 待入职，1, 在职，2离职
     */
    public Integer status;

    /**
     * 1=企业员工登录2=淘宝company登录
     */
    public Integer fromType;

    /**
     * 是否默认登录账号 – true：默认，false：不是默认账号
     */
    public Boolean isSelected;

    /**
     * 账号ID
     */
    public String accountId;

    /**
     * 主账号ID
     */
    public String mainAccountId;

    /**
     * 职务
     */
    public String dutyName;

    /**
     * 扩展信息
     */
    public Map<String, Object> ext;

    /**
     * 员工地址信息
     */
    public AddressInfo addressInfo;

    /**
     * 员工所属企业信息
     */
    public EnterpriseInfo enterpriseInfo;

    /**
     * 员工所属部门信息
     */
    public DepartmentInfo departmentInfo;

    /**
     * 员工地址信息
     */
    public static class AddressInfo {

        /**
         * 标识ID
         */
        public String employeeId;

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
    }

    /**
     * 员工所属企业信息
     */
    public static class EnterpriseInfo {

        /**
         * 标识ID
         */
        public String employeeId;

        /**
         * 员工状态
         */
        public Integer employeeStatus;

        /**
         * 企业名字
         */
        public String name;

        /**
         * 企业codePoint编码
         */
        public String cpCode;

        /**
         * 加入企业时间
         */
        public Long joinedDate;

        /**
         * 邀请加入企业时间
         */
        public Long invitedDate;

        /**
         * 是否为用户默认选中企业
         */
        public Boolean isDefault;

        /**
         * 英文简称
         */
        public String domain;
    }

    /**
     * 员工所属部门信息
     */
    public static class DepartmentInfo {

        /**
         * 部门associateId
         */
        public String userId;

        /**
         * 部门名称  冗余
         */
        public String name;

        /**
         * 父部门ID
         */
        public String parentId;

        /**
         * 1表示启用，0表示停用
         */
        public Integer status;

        /**
         * 部门描述
         */
        public String description;

        /**
         * 组织code，比如成功公司HR部门的组织code和新产品事业部HR的组织code就不一样
         */
        public String orgCode;

        /**
         * 企业id
         */
        public String enterpriseId;

        /**
         * 1普通部门，2法人单位，3子公司
         */
        public Integer type;

        /**
         * 地址详情
         */
        public String addressDetail;

        /**
         * 省ID
         */
        public String provinceId;

        /**
         * 城市ID
         */
        public String cityId;

        /**
         * 县级ID
         */
        public String areaId;

        /**
         * 乡镇ID
         */
        public String townId;

        /**
         * 部门的支付宝子账号，用来给员工打流水报销款
         */
        public String alipayAccount;

        /**
         * 部门全ID
         */
        public String fullCode;

        /**
         * 部门负责人id
         */
        public Long managerId;

        /**
         * 组织id，对应resource_code值
         */
        public Long resourceId;

        /**
         * 组织编码，部门编号
         */
        public String resourceCode;

        /**
         * 部门状态(对应财务部分状态，1正常状态  0停用状态，2删除状态)
         */
        public Integer resourceStatus;

        /**
         * 扩展属性
         */
        public String attributes;

    }

}
