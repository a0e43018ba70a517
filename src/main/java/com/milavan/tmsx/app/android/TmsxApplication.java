/*
 * Gives static access to the shared application object by returning CApplication's own singleton,
 * and keeps no state itself.
 */
package com.milavan.tmsx.app.android;

import com.milavan.android.zpb.CApplication;

/**
 * <br>Description: 承载应用全局的信息信息
 */
public class TmsxApplication {
	/**
	 * Debug Tag
	 */ 
	@SuppressWarnings("unused")
	private static final String TAG = "TmsxApplication";
	
	public static CApplication getInstance() {
		return CApplication.getInstance();
	}

}
