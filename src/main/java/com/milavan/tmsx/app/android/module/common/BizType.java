/*
 * Maps a business product code to business categories through static predicates that need no setup
 * and keep no state. Each predicate compares the code against a fixed group of the constants
 * below, using exact, case-sensitive equality. Callers pass one code to several predicates to
 * choose a flow. The groups overlap, so a single code can satisfy more than one check. A null or
 * empty code matches nothing.
 */
package com.milavan.tmsx.app.android.module.common;

import android.text.TextUtils;

/**
 * 完成多方案业务分类,包括业务类型判断，以及业务流程区分
 */
public class BizType {

	// 大件
	private static final String BIZ_PRODUCT_DAJIAN_GANXIAN = "MILAVAN_DAJIAN_GANXIAN"; // 大件干线
	private static final String BIZ_PRODUCT_DAJIAN_CHENGPEI = "MILAVAN_DAJIAN_CHENGPEI";// 大件城配

	/**
	 * Together with BIZ_PRODUCT_SXCP, these two codes are matched by isBaiGuoYuan, so all three
	 * get the same city-delivery handling.
	 */
	private static final String BIZ_TEST_BGYCP = "BAIGUOYUANCHENGPEI";// 百果园城配
	private static final String BIZ_TEST_TYCPWD = "TONGYONGCHENGPEIWAIDAN";// 通用城配外单
	/*
	 * 生鲜城配：SHENGXIANCHENGPEI1 
	 * 业务类型为：百果园城配、通用城配外单、生鲜城配，目前统一处理。
	 */
	private static final String BIZ_PRODUCT_SXCP = "SHENGXIANCHENGPEI1";

	/**
	 * Matched only by isYiDongZhanDian. It is in no 中小件 group, so this code fails
	 * isZhongXiaoJianAll even though its text resembles BIZ_TEST_ZXJCZ.
	 */
	private static final String BIZ_PRODUCT_YDZD = "ZHONGXIAOJIANCHUANZHAN1"; // 移动站点

	// 中小件
	private static final String BIZ_TEST_ZXJCZ = "ZHONGXIAOJIANCHUANZHAN";// 中小件穿站
	/**
	 * Counted in both isZhongXiaoJianNative and isZhongXiaoJianAll, unlike BIZ_PRODUCT_ZXJ_DUANBO.
	 */
	private static final String BIZ_PRODUCT_ZXJ_WPCDB = "MILAVAN_ZHONGXIAOJIAN_DUANBO_1"; // 户外穿站段拨
	/**
	 * 中小件
	 * 穿站
	 */
	public final static String BIZ_PRODUCT_ZXJ_CZ = "MILAVAN_ZHONGXIAOJIAN_CHUANZHAN";
	/**
	 * Counted in isZhongXiaoJianAll and isZhongXiaoJianDuanbo, but not in isZhongXiaoJianNative or
	 * isZhongXiaoJianWeexExcludeDuanbo.
	 */
	private static final String BIZ_PRODUCT_ZXJ_DUANBO = "MILAVAN_ZHONGXIAOJIAN_DUANBO";
	/**
	 * 中小件
	 * 段拨行程
	 */
	public final static String BIZ_PRODUCT_ZXJ_DUANBO_TRIP = "MILAVAN_ZHONGXIAOJIAN_DUANBO_TRIP";
	/**
	 * 中小件
	 * 2b调拨
	 */
	public final static String BIZ_PRODUCT_ZXJ_2B_DIC = "MILAVAN_ZHONGXIAOJIAN_2B_DIC";
	/**
	 * 中小件
	 * 揽派
	 */
	public final static String BIZ_PRODUCT_ZXJ_LANPAI = "MILAVAN_ZHONGXIAOJIAN_LANPAI";
	/**
	 * 中小件干支线
	 */
	public final static String BIZ_PRODUCT_ZXJ_GZX = "MILAVAN_ZHONGXIAOJIAN_GANZHIXIAN";
	/**
	 * 中小件自提
	 */
	public final static String BIZ_PRODUCT_ZXJ_PICKUP = "MILAVAN_ZHONGXIAOJIAN_PICKUP";
	/**
	 * 默认编号，按中小件处理
	 */
	private static final String BIZ_PRODUCT_ZXJ = "MILAVAN_DEFAULT";

	// 外单
	private static final String BIZ_PRODUCT_JY_2B = "MILAVAN_2B"; // 2B业务
	private static final String BIZ_PRODUCT_JY_DIAOBO = "MILAVAN_DIAOBO"; // 调拨
	private static final String BIZ_PRODUCT_JY_RUOKONG = "MILAVAN_JIYUN_SMLS_ORDER"; // 弱控
	private static final String BIZ_PRODUCT_JY_QIANGKONG = "MILAVAN_JIYUN_SMLS_SKU"; // 强控
	private static final String BIZ_PRODUCT_DANNIAO_WAIDAN = "MILAVAN_DN_PROPRIETARY_CHENGPEI"; // 蛋鸟外单

	// 领售通
	private static final String BIZ_PRODUCT_LST_GANXIAN_YIDUAN = "MILAVAN_LST_GANXIAN_YIDUAN"; // 领售通干线一段
	private static final String BIZ_PRODUCT_LST_GANXIAN_ERDUAN = "MILAVAN_LST_GANXIAN_ERDUAN"; // 领售通干线二段
	/**
	 * This code satisfies both isLingShouTongChengPei and isLingShouTong.
	 */
	private static final String BIZ_PRODUCT_LST_CHENGPEI = "MILAVAN_LST_CHENGPEI"; // 领售通城配

	// 家电
	private static final String MILAVAN_HOME_APPLIANCE_WMS_URBAN = "MILAVAN_HOME_APPLIANCE_WMS_URBAN";
	private static final String MILAVAN_HOME_APPLIANCE_FEEDER = "MILAVAN_HOME_APPLIANCE_FEEDER";
	private static final String MILAVAN_HOME_APPLIANCE_DMS_URBAN = "MILAVAN_HOME_APPLIANCE_DMS_URBAN";
	private static final String MILAVAN_HOME_APPLIANCE_MAINLINE = "MILAVAN_HOME_APPLIANCE_MAINLINE";
	// 家电自提
	private static final String MILAVAN_HOME_APPLIANCE_TO_CUSTOMER_PICK_UP = "MILAVAN_HOME_APPLIANCE_TO_CUSTOMER_PICK_UP";//家电自提
	private static final String MILAVAN_DAJIAN_TO_WMS_PICKUP = "MILAVAN_DAJIAN_TO_WMS_PICKUP";//大件自提
	private static final String MILAVAN_ZHONGXIAOJIAN_B2C_LANSHOU = "MILAVAN_ZHONGXIAOJIAN_B2C_LANSHOU";//中小件B2C揽收

	/**
	 * Returns true for any of three codes (百果园城配, 通用城配外单, 生鲜城配), so callers treat these flows as
	 * one.
	 */
	public static boolean isBaiGuoYuan(String bizProduct) {
		// TextUtils.isEmpty covers both null and "", so neither reaches the comparisons.
		if (TextUtils.isEmpty(bizProduct))
			return false;
		if (BIZ_TEST_BGYCP.equals(bizProduct) || BIZ_TEST_TYCPWD.equals(bizProduct)
				|| BIZ_PRODUCT_SXCP.equals(bizProduct))
			return true;
		return false;
	}

	/**
	 * 扫描协助 中小件
	 */
	public static boolean isZhongXiaoJianAll(String bizProduct) {
		if (TextUtils.isEmpty(bizProduct))
			return false;
		// A superset of isZhongXiaoJianNative: its six codes plus DUANBO_TRIP, DUANBO and LANPAI.
		// For example, "MILAVAN_ZHONGXIAOJIAN_LANPAI" gives true here, false in
		// isZhongXiaoJianNative and true in isZhongXiaoJianWeexExcludeDuanbo.
		if (BIZ_TEST_ZXJCZ.equals(bizProduct) || BIZ_PRODUCT_ZXJ.equals(bizProduct) || BIZ_PRODUCT_ZXJ_CZ.equals(bizProduct)
				|| BIZ_PRODUCT_ZXJ_GZX.equals(bizProduct) || BIZ_PRODUCT_ZXJ_PICKUP.equals(bizProduct) || BIZ_PRODUCT_ZXJ_WPCDB.equals(bizProduct)
				|| BIZ_PRODUCT_ZXJ_DUANBO_TRIP.equals(bizProduct) || BIZ_PRODUCT_ZXJ_DUANBO.equals(bizProduct) || BIZ_PRODUCT_ZXJ_LANPAI.equals(bizProduct))
			return true;
		return false;
	}

	/**
	 * 原生使用中小件的补扫 包括原生穿站，自提 ，户外，和自定义流程中小件
	 */
	public static boolean isZhongXiaoJianNative(String bizProduct) {
		if (TextUtils.isEmpty(bizProduct))
			return false;
		// Six codes: the 穿站 test code, the default code, 穿站, 干支线, 自提 and 户外穿站段拨.
		if (BIZ_TEST_ZXJCZ.equals(bizProduct) || BIZ_PRODUCT_ZXJ.equals(bizProduct) || BIZ_PRODUCT_ZXJ_CZ.equals(bizProduct)
				|| BIZ_PRODUCT_ZXJ_GZX.equals(bizProduct) || BIZ_PRODUCT_ZXJ_PICKUP.equals(bizProduct) || BIZ_PRODUCT_ZXJ_WPCDB.equals(bizProduct))
			return true;
		return false;
	}

	/**
	 * 基于weex的开发的中小件业务模块
	 */
	public static boolean isZhongXiaoJianWeexExcludeDuanbo(String bizProduct) {
		if (TextUtils.isEmpty(bizProduct))
			return false;
		// Plain DUANBO is left out. "MILAVAN_ZHONGXIAOJIAN_DUANBO" returns false here and true in
		// isZhongXiaoJianDuanbo.
		if (BIZ_PRODUCT_ZXJ_DUANBO_TRIP.equals(bizProduct) || BIZ_PRODUCT_ZXJ_LANPAI.equals(bizProduct))
			return true;
		return false;
	}

	/**
	 * 中小件-段拨
	 */
	public static boolean isZhongXiaoJianDuanbo(String bizProduct) {
		// No empty check is needed, because calling equals on the constant with a null argument
		// returns false.
		if (BIZ_PRODUCT_ZXJ_DUANBO.equals(bizProduct))
			return true;
		return false;
	}

	/**
	 * 移动站点
	 */
	public static boolean isYiDongZhanDian(String bizProduct) {
		if (TextUtils.isEmpty(bizProduct))
			return false;
		if (BIZ_PRODUCT_YDZD.equals(bizProduct))
			return true;
		return false;
	}
	
	
	/**
	 * 用来判断是否是集运业务
	 */
	public static boolean isJiYun(String bizProduct){
		if (TextUtils.isEmpty(bizProduct))
			return false;
		// 强控 and 弱控 form the group. It shares no code with isJiYun2rd, so no code passes both
		// checks.
		if (BIZ_PRODUCT_JY_QIANGKONG.equals(bizProduct) || BIZ_PRODUCT_JY_RUOKONG.equals(bizProduct))
			return true;
		return false;
	}

	public static boolean isJiYun2rd(String bizProduct) {
		if (TextUtils.isEmpty(bizProduct))
			return false;
		if (BIZ_PRODUCT_JY_DIAOBO.equals(bizProduct) || BIZ_PRODUCT_JY_2B.equals(bizProduct))
			return true;
		return false;
	}

	public static boolean isDaJian(String bizProduct) {
		if (TextUtils.isEmpty(bizProduct))
			return false;
		// Only the 干线 and 城配 codes count. MILAVAN_DAJIAN_TO_WMS_PICKUP returns false here.
		if (BIZ_PRODUCT_DAJIAN_GANXIAN.equals(bizProduct) || BIZ_PRODUCT_DAJIAN_CHENGPEI.equals(bizProduct))
			return true;
		return false;
	}
	/**
	 * 领售通城配
	 */
	public static boolean isLingShouTongChengPei(String bizProduct) {
		if (TextUtils.isEmpty(bizProduct))
			return false;
		if (BIZ_PRODUCT_LST_CHENGPEI.equals(bizProduct))
			return true;
		return false;
	}
	/**
	 * 领售通
	 */
	public static boolean isLingShouTong(String bizProduct) {
		if (TextUtils.isEmpty(bizProduct))
			return false;
		// Covers both trunk segments and city delivery, so this is a superset of
		// isLingShouTongChengPei.
		if (BIZ_PRODUCT_LST_GANXIAN_YIDUAN.equals(bizProduct) || BIZ_PRODUCT_LST_GANXIAN_ERDUAN.equals(bizProduct)
				|| BIZ_PRODUCT_LST_CHENGPEI.equals(bizProduct))
			return true;
		return false;
	}
	/**
	 * 蛋鸟外单
	 */
	public static boolean isDanniaowaidan(String bizProduct) {
		if (TextUtils.isEmpty(bizProduct))
			return false;
		if (BIZ_PRODUCT_DANNIAO_WAIDAN.equals(bizProduct))
			return true;
		return false;
	}
	
	public static boolean isB2C(String bizProduct){
		if (TextUtils.isEmpty(bizProduct))
			return false;
		// Only the B2C 揽收 code matches. That code is in no 中小件 group, so it returns false from
		// isZhongXiaoJianAll.
		if (MILAVAN_ZHONGXIAOJIAN_B2C_LANSHOU.equals(bizProduct))
			return true;
		return false;
	}
}
