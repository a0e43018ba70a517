/*
 * Decides whether the running device should be treated as a PDA or as a phone, and stores several
 * on/off app preferences through SPUtils. initialize builds the single instance, which records
 * this device's build info, a device model list, and whether any front camera exists. getInstance
 * returns null until initialize has run. isThisPDA checks a saved user choice first, then a fixed
 * list of phone models, then the user and default device lists. If none of these decides, it falls
 * back to the camera result.
 */
package com.milavan.middleware.common.config;

import android.hardware.Camera;
import android.os.Build;

import com.milavan.middleware.common.utils.DeviceInfo;
import com.milavan.sdk.base.utils.DeviceModel;
import com.milavan.middleware.common.utils.DeviceModelList;
import com.milavan.middleware.common.utils.DeviceUtil;
import com.milavan.middleware.common.utils.Dlog;
import com.milavan.middleware.common.utils.SPUtils;

import java.util.LinkedList;
import java.util.List;

public class AppConfig {
	public interface CpCode{
		public static final String CPCODE_CHENGBANG = "CHENGBANGPEISONG-0001";
	}

	private static final String TAG = AppConfig.class.getSimpleName();
	
	private static AppConfig mInstance = null;
	private static List<DeviceModel> mDefaultPhoneDeviceList = null;
	private DeviceModelList mDeviceList = null;
	private DeviceInfo mThisDevice = null;
	/**
	 * This field is static but written by the constructor. It stays false if no camera reports
	 * CAMERA_FACING_FRONT or if the camera queries throw.
	 */
	private static boolean mFacingFront = false;
	
	private AppConfig() {
		mDeviceList = new DeviceModelList();
		mThisDevice = DeviceUtil.getDeviceInfo();
		try {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			
			// The loop stops at the first front-facing camera, because one is enough to set the
			// flag.
			int numCameras = Camera.getNumberOfCameras();
			for (int i = 0; i < numCameras; i++) {
			    Camera.getCameraInfo(i, cameraInfo);
			    if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			    	mFacingFront = true;
			    	break;
			    }
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static AppConfig getInstance() {
		return mInstance;
	}
	
	/**
	 * Creates the instance only on the first call; later calls keep the existing one.
	 */
	public static void initialize() {
		if(mInstance == null) {
			mInstance = new AppConfig();
		}
	}
	
	/**
	 * Passes the singleton's own user list to DeviceModelList.addDevice together with the new
	 * device fields. This requires initialize to have run, since the result of getInstance is
	 * dereferenced.
	 */
	public synchronized void addDevice(String manufacturer, String brand, String product, String model, String cpCode) {
		AppConfig config = AppConfig.getInstance();
		List<DeviceModel> userList = config.mDeviceList.getList();
		
		mDeviceList.addDevice(userList, manufacturer, brand, product, model, cpCode);
	}
	
	/**
	 * Uses the same matching as isThisPDA but skips the saved-setting step. A listed phone returns
	 * false, and a match in either device list returns true. Otherwise the result is true only
	 * when no front camera was found. Manufacturer, brand and model are compared ignoring case
	 * against the untrimmed build values from DeviceUtil.
	 */
	private static boolean isPdaFromServer() {
		if (isDefaultPhoneDevice(Build.MANUFACTURER, Build.BRAND, Build.MODEL)) {
			return false;
		}

		if (AppConfig.getInstance() != null) {
			List<DeviceModel> userList = AppConfig.getInstance().mDeviceList.getList();
			List<DeviceModel> lDeviceList = AppConfig.getInstance().mDeviceList.getDefaultList();
			DeviceInfo who = AppConfig.getInstance().mThisDevice;
			
			Dlog.d(TAG, "fact: " + who.getBuildManufacturer() + " brand: " + who.getBuildBrand() + " model: " + who.getBuildModel());
			
			if(userList != null) {
				for(int i = 0; i < userList.size(); i++) {
					DeviceModel device = userList.get(i);
                    device.dump();
                    
                    if(device.MANUFACTURER.equalsIgnoreCase(who.getBuildManufacturer()) &&
                    		device.BRAND.equalsIgnoreCase(who.getBuildBrand()) &&
                    		device.MODEL.equalsIgnoreCase(who.getBuildModel())) {
                    	return true;
                    }
				}
			}
			
			if(lDeviceList != null) {
				for(int i = 0; i < lDeviceList.size(); i++) {
					DeviceModel device = lDeviceList.get(i);
                    device.dump();
                    
                    if(device.MANUFACTURER.equalsIgnoreCase(who.getBuildManufacturer()) &&
                    		device.BRAND.equalsIgnoreCase(who.getBuildBrand()) &&
                    		device.MODEL.equalsIgnoreCase(who.getBuildModel())) {
                    	return true;
                    }
				}
			}
		}
		
		return !mFacingFront;
	}
	
	/**
	 * The first check that applies wins, in this order: the saved preference, the default phone
	 * list (false), the user list and then the default device list (true), and finally the camera
	 * fallback.
	 */
	public static boolean isThisPDA() {
		if (isSaveSettingPDA()) {
			// A saved choice overrides all device detection.
			return openPDA();
		}

		if (isDefaultPhoneDevice(Build.MANUFACTURER, Build.BRAND, Build.MODEL)) {
			return false;
		}
		
		if (AppConfig.getInstance() != null) {
			List<DeviceModel> userList = AppConfig.getInstance().mDeviceList.getList();
			List<DeviceModel> lDeviceList = AppConfig.getInstance().mDeviceList.getDefaultList();
			DeviceInfo who = AppConfig.getInstance().mThisDevice;
			
			Dlog.d(TAG, "fact: " + who.getBuildManufacturer() + " brand: " + who.getBuildBrand() + " model: " + who.getBuildModel());
			
			if(userList != null) {
				for(int i = 0; i < userList.size(); i++) {
					DeviceModel device = userList.get(i);
                    device.dump();
                    
                    if(device.MANUFACTURER.equalsIgnoreCase(who.getBuildManufacturer()) &&
                    		device.BRAND.equalsIgnoreCase(who.getBuildBrand()) &&
                    		device.MODEL.equalsIgnoreCase(who.getBuildModel())) {
                    	return true;
                    }
				}
			}
			
			if(lDeviceList != null) {
				for(int i = 0; i < lDeviceList.size(); i++) {
					DeviceModel device = lDeviceList.get(i);
                    device.dump();
                    
                    if(device.MANUFACTURER.equalsIgnoreCase(who.getBuildManufacturer()) &&
                    		device.BRAND.equalsIgnoreCase(who.getBuildBrand()) &&
                    		device.MODEL.equalsIgnoreCase(who.getBuildModel())) {
                    	return true;
                    }
				}
			}
		}

		// This line is reached only when no preference is saved, so openPDA() runs
		// isPdaFromServer, which also ends at !mFacingFront. The result is therefore true exactly
		// when no front camera was found. For example, an unlisted handset with only a rear camera
		// counts as a PDA.
		return openPDA() || !mFacingFront;
	}
	
	/**
	 * Logs this device's build info and both lists through Dlog, and does nothing before
	 * initialize.
	 */
	public static void dumpDeviceList() {
		if (AppConfig.getInstance() != null) {
			List<DeviceModel> userList = AppConfig.getInstance().mDeviceList.getList();
			List<DeviceModel> lDeviceList = AppConfig.getInstance().mDeviceList.getDefaultList();
			DeviceInfo who = AppConfig.getInstance().mThisDevice;
			
			Dlog.d(TAG, "this device info: " + 
					"fact: " + who.getBuildManufacturer() + " brand: " + who.getBuildBrand() + " model: " + who.getBuildModel() + "\n");
			
			Dlog.d(TAG, "user list total = " + userList.size() + " default list total = " + lDeviceList.size() + "\n");
			
			if(userList != null && userList.size() > 0) {
				Dlog.d(TAG, "user list info \n");
				for(int i = 0; i < userList.size(); i++) {
					DeviceModel device = userList.get(i);
                    Dlog.d(TAG, "i " + i + " fact: " + device.MANUFACTURER + " brand: " + device.BRAND + " model: " + device.MODEL);
				}
			}
			
			if(lDeviceList != null && lDeviceList.size() > 0) {
				Dlog.d(TAG, "local list info \n");
				for(int i = 0; i < lDeviceList.size(); i++) {
					DeviceModel device = lDeviceList.get(i);
                    Dlog.d(TAG, "i " + i + " fact: " + device.MANUFACTURER + " brand: " + device.BRAND + " model: " + device.MODEL);
				}
			}
		}
	}

	/**
	 * Trims the build strings and requires manufacturer, brand and model to all match one entry,
	 * ignoring case; the product field is not compared. For example, a Build.MODEL of "I9000S "
	 * trims to "I9000S" and matches the third entry.
	 */
	private static boolean isDefaultPhoneDevice(String fact, String brand, String model) {
		if (fact != null) {
			fact = fact.trim();
		}
		if (brand != null) {
			brand = brand.trim();
		}
		if (model != null) {
			model = model.trim();
		}
		List<DeviceModel> lDeviceList = getDefaultPhoneDeviceList();
		boolean ret = false;
		int size = lDeviceList.size();

		for (int i = 0; i < size; i++) {
			DeviceModel device = lDeviceList.get(i);
			if (device != null && device.MODEL.equalsIgnoreCase(model)
					&& device.MANUFACTURER.equalsIgnoreCase(fact)
					&& device.BRAND.equalsIgnoreCase(brand)) {
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Built lazily on the first call with three fixed manufacturer/brand/model entries. Later
	 * calls return the same list.
	 */
	public static List<DeviceModel> getDefaultPhoneDeviceList() {

		if (mDefaultPhoneDeviceList == null) {
			mDefaultPhoneDeviceList = new LinkedList<DeviceModel>();

			DeviceModel DEVICE4 = new DeviceModel("LANDI", "LANDI", null,
					"P990", null, 0, 0);
			mDefaultPhoneDeviceList.add(DEVICE4);

			DeviceModel DEVICE5 = new DeviceModel("UBX", "qcom", null, "I9000",
					null, 0, 0);
			mDefaultPhoneDeviceList.add(DEVICE5);
			
			DeviceModel DEVICE6 = new DeviceModel("UBX", "qcom", null, "I9000S",
					null, 0, 0);
			mDefaultPhoneDeviceList.add(DEVICE6);
		}

		return mDefaultPhoneDeviceList;
	}


	/**
	 * Defaults to true when nothing has been saved. openVoice behaves the same way, while
	 * openFence defaults to false.
	 */
	public static boolean openScanAnim() {
		return SPUtils.instance().getBoolean("app_scan_anim_switch",true);
	}

	public static void saveScanAnimSetting(boolean pda) {
		SPUtils.instance().putBoolean("app_scan_anim_switch",pda);
	}

	/**
	 * Only the presence of the key counts, so a saved false still means a choice was made.
	 */
	public static boolean isSaveSettingPDA(){
		return SPUtils.instance().containsKey("app_wireless_pda");
	}

	/**
	 * Falls back to device detection only while no choice is saved; otherwise it returns the
	 * stored value.
	 */
	public static boolean openPDA() {
		if(!isSaveSettingPDA()){
			return isPdaFromServer();
		}else {
			return SPUtils.instance().getBoolean("app_wireless_pda",false);

		}
	}

	public static boolean openFence() {
		return SPUtils.instance().getBoolean("app_open_fence",false);

	}

	public static void saveFence(boolean fence) {
		SPUtils.instance().putBoolean("app_open_fence",fence);
	}

	public static void savePDASetting(boolean pda) {
		SPUtils.instance().putBoolean("app_wireless_pda",pda);
	}

	public static boolean openVoice() {
		return SPUtils.instance().getBoolean("app_wireless_voice",true);
	}

	public static void saveVoiceSetting(boolean pda) {
		SPUtils.instance().putBoolean("app_wireless_voice",pda);
	}

}
