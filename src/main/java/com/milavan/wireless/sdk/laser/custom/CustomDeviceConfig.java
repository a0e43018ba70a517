/*
 * Maps brand and model pairs to register-strategy classes and picks the one for the running
 * device. findRegisterClass walks the map and asks Matcher whether each PDADevice fits, then takes
 * the first match. For iData and Seuic it returns a match only if that vendor's scanner class can
 * be loaded, and for N5S only if N5SHandler.isMilavanN5S() agrees. When nothing matches, or a
 * check fails, the caller gets null. The two CNZS helpers test Build.BRAND and Build.MODEL against
 * the model name that both brands share.
 */
package com.milavan.wireless.sdk.laser.custom;

import android.os.Build;

import com.milavan.wireless.sdk.laser.custom.matcher.Matcher;
import com.milavan.wireless.sdk.laser.handler.N5SHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CustomDeviceConfig {
    public static final String SEUIC_BRAND_NAME = "SEUIC";// seuic 中电兴发
    public static final String IDATA_BRAND_NAME = "iData";
    public static final String QCOM_BRAND_NAME = "QCOM";
    public static final String CNZS_P1A = "CNZS-P1A";

    /**
     * The keys are PDADevice instances without equals or hashCode, so lookups succeed only with
     * the very instance that was put in. HashMap iteration order is not fixed, so if several keys
     * matched, which class wins is not defined.
     */
    public static Map<PDADevice, Class> customDeviceRegisterMap = new HashMap<>();

    static {
        // The same CNZS-P1A model is registered under both SEUIC and iData, so only the brand
        // decides which of the two strategies applies.
        customDeviceRegisterMap.put(new PDADevice(SEUIC_BRAND_NAME, CNZS_P1A), SeuicRegisterImpl.class);
        customDeviceRegisterMap.put(new PDADevice(SEUIC_BRAND_NAME, "autoid q9"), SeuicRegisterImpl.class);
        customDeviceRegisterMap.put(new PDADevice("mobydata", "m71"), MobydataRegisterImpl.class);
        customDeviceRegisterMap.put(new PDADevice(IDATA_BRAND_NAME, CNZS_P1A), IDataRegisterImpl.class);
        customDeviceRegisterMap.put(new PDADevice(IDATA_BRAND_NAME, "K3S"), IDataRegisterImpl.class);
        customDeviceRegisterMap.put(new PDADevice(IDATA_BRAND_NAME, "K3"), IDataRegisterImpl.class);
        customDeviceRegisterMap.put(new PDADevice(IDATA_BRAND_NAME, "T2"), IDataRegisterImpl.class);
        customDeviceRegisterMap.put(new PDADevice(IDATA_BRAND_NAME, "i3"), IDataRegisterImpl.class);
        customDeviceRegisterMap.put(new PDADevice(IDATA_BRAND_NAME, "idata_i3al"), IDataRegisterImpl.class);
        customDeviceRegisterMap.put(new PDADevice(IDATA_BRAND_NAME, "cnpa0004"), IDataRegisterImpl.class);
        customDeviceRegisterMap.put(new PDADevice("n5s", "n5s"), N5SRegisterImpl.class);
    }

    /**
     * 根据当前机型，找到对应的register实现类
     */
    public static Class findRegisterClass() {
        Class result = null;
        Set<PDADevice> pdaDevices = customDeviceRegisterMap.keySet();
        // The loop stops at the first key that Matcher accepts, and any later matches are ignored.
        for (PDADevice device : pdaDevices) {
            if (Matcher.match(device)) {
                // This get works because the key comes straight from keySet, which is the same
                // instance that was stored.
                result = customDeviceRegisterMap.get(device);
                break;
            }
        }

        if (result == null) {
            return null;
        }

        // An iData match counts only if com.idata.IDataManager is on the classpath. If it is not,
        // Class.forName throws, the trace is printed, and null is returned, so no strategy is
        // used.
        if(result == IDataRegisterImpl.class){
            try{
                Class clss = Class.forName("com.idata.IDataManager");
                if(clss != null){
                    return IDataRegisterImpl.class;
                }
            }catch (ClassNotFoundException e){
                e.printStackTrace();
                return null;
            }
        }

        if (result == SeuicRegisterImpl.class) { //这个判断是为了防止这个扫码库没有被依赖
            try {
                Class clss = Class.forName("com.seuic.scanner.Scanner");
                if (clss != null) {
                    return SeuicRegisterImpl.class;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }

        // The N5S entry needs a second device check beyond Matcher, and null is returned when that
        // check says no.
        if (result == N5SRegisterImpl.class) {
            return N5SHandler.isMilavanN5S() ? N5SRegisterImpl.class : null;
        }
        // Mobydata, the only remaining case, is returned with no extra check.
        return result;
    }

    /**
     * Both sides are lowercased before comparing, so BRAND "IDATA" with MODEL "cnzs-p1a" gives
     * true. A null BRAND or MODEL gives false.
     */
    public static boolean isIDataCNZS() {
        if (Build.BRAND != null && Build.MODEL != null
                && Build.BRAND.toLowerCase().equals(IDATA_BRAND_NAME.toLowerCase())
                && Build.MODEL.toLowerCase().equals(CNZS_P1A.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This uses the same case-insensitive comparison as isIDataCNZS, but against the SEUIC brand.
     */
    public static boolean isSeuicCNZS() {
        if (Build.BRAND != null && Build.MODEL != null
                && Build.BRAND.toLowerCase().equals(SEUIC_BRAND_NAME.toLowerCase())
                && Build.MODEL.toLowerCase().equals(CNZS_P1A.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

}
