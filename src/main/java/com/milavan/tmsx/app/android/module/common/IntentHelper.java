/*
 * Builds an explicit Intent that opens a target screen and carries shared string parameters, and
 * reads those parameters back on the receiving side. A caller chains create(context), target(...)
 * and any optional setters, then calls build(). The static getters read the extras under the same
 * key constants that build() writes, which keeps sender and receiver in step. Each instance holds
 * its values in mutable fields until build() runs.
 */
package com.milavan.tmsx.app.android.module.common;

import android.content.Context;
import android.content.Intent;

public class IntentHelper {

	private static final String TAG = "IntentHelper";

	/**
	 * These keys are used by both build() and the static getters. Changing one value moves both
	 * sides together.
	 */
	private static final String KEY_PRODUCT_KEY = "key_product_key";
	private static final String KEY_LOAD_TASK_ID = "key_load_task_id";
	private static final String KEY_ORG_ID = "orgId";
	private static final String KEY_SITE_ID = "key_site_id";
	private static final String INDUSTRY = "industry";
	private static final String PAGE_FROM = "pageFrom";

	/**
	 * mContext and mClazz are required by build(). The other fields may stay null.
	 */
	private Class<?> mClazz;
	private String mProductKey;
	private Context mContext;
	private String mLoadTaskId;
	private String mOrgId;
	private String mSiteId;
	private String mIndustry;
	private String mPageFrom;
	
	public static IntentHelper create(Context context) {
		return new IntentHelper(context);
	}

	private IntentHelper(Context context) {
		mContext = context;
	}

	/**
	 * Each setter overwrites its field, so the last call wins. Returning this allows calls to be
	 * chained.
	 */
	public IntentHelper target(Class<?> clazz) {
		mClazz = clazz;
		return this;
	}

	public IntentHelper productKey(String productKey) {
		mProductKey = productKey;
		return this;
	}

	public IntentHelper loadTaskId(String taskId) {
		mLoadTaskId = taskId;
		return this;
	}

	public IntentHelper siteId(String siteId){
        mSiteId = siteId;
        return this;
    }
	
	public IntentHelper orgId(String orgId) {
		mOrgId = orgId;
		return this;
	}
	
	public IntentHelper industry(String industry){
		mIndustry = industry;
		return this;
	}
	
	public IntentHelper pageFrom(String pageFrom){
		mPageFrom = pageFrom;
		return this;
	}

	/**
	 * 构建携带ProductKey、TaskId等参数的Intent
	 */
	public Intent build() {
		Intent intent = null;
		// A missing context or target class throws a RuntimeException, so build() never returns
		// null. Optional fields that were never set are still written as null String extras.
		if (mContext != null && mClazz != null) {
			intent = new Intent();
			intent.setClass(mContext, mClazz);
			intent.putExtra(KEY_PRODUCT_KEY, mProductKey);
			intent.putExtra(KEY_LOAD_TASK_ID, mLoadTaskId);
			intent.putExtra(KEY_SITE_ID, mSiteId);
			intent.putExtra(KEY_ORG_ID,  mOrgId);
			intent.putExtra(INDUSTRY, mIndustry);
			intent.putExtra(PAGE_FROM, mPageFrom);
		} else {
			throw new RuntimeException("缺少必须的参数");
		}
		return intent;
	}

	/**
	 * getStringExtra returns null when the extra is absent or was put as null. The intent passed
	 * in must not be null.
	 */
	public static String getProductKey(Intent intent) {
		return intent.getStringExtra(KEY_PRODUCT_KEY);
	}

	public static String getLoadTaskId(Intent intent) {
		return intent.getStringExtra(KEY_LOAD_TASK_ID);
	}
	
	public static String getOrgId(Intent intent) {
		return intent.getStringExtra(KEY_ORG_ID);
	}
	/**
	 * 获取行业
	 */
	public static String getIndustry(Intent intent) {
		return intent.getStringExtra(INDUSTRY);
	}
	
	/**
	 * 获取页面来源
	 */
	public static String getPageFrom(Intent intent) {
		return intent.getStringExtra(PAGE_FROM);
	}

	public static String getSiteId(Intent intent){
        return intent.getStringExtra(KEY_SITE_ID);
    }
}
