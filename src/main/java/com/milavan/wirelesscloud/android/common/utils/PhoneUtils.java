/*
 * Collects device facts for reporting: brand, model, SDK level, IMEI through PhoneInfo, CPU ABI,
 * runtime type and whether the system identifies as YunOS. It also has helpers that normalise and
 * mask phone numbers. The detection methods read system properties by reflection, through a
 * getprop subprocess, or from Build fields. Each one swallows its own failures and falls back to
 * false or a default string.
 */
package com.milavan.wirelesscloud.android.common.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhoneUtils {

    public static final String BRAND = "brand";
    public static final String MODEL = "model";
    public static final String IMEI = "imei";
    public static final String IS_X86 = "isX86";
    public static final String IS_YUN_OS = "isYunOS";
    public static final String VIRTUAL_MACHINE = "virtual_machine";
    public static final String SDK_VERSION = "sdk_version";

    public static String getImei(Context context) {
        return PhoneInfo.getImei(context);
    }

    public static String getVirtualMachine() {
        // ART is tested first. Devices below API 14, where both checks fail, also report dalvik.
        if (PhoneUtils.isARTMode()) {
            return "art";
        } else if (PhoneUtils.isDalvikMode()) {
            return "dalvik";
        }
        return "dalvik";
    }

    /**
     * 判断当前系统Android是否运行在yunos系统上
     */
    public static boolean isYunOS() {
        String vmName = null;
        String yunosVersion = null;
        try {
            // SystemProperties is not public API, so it is reached by reflection; its get method
            // returns the property value as a String.
            Class classType = Class.forName("android.os" + ".SystemProperties");
            Method method = classType.getMethod("get", String.class);
            yunosVersion = (String) method.invoke(null, "ro.yunos.version");
            vmName = (String) method.invoke(null, "java.vm.name");

        } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException | InvocationTargetException ex) {
            //ignore exception
        }
        // Any reflection failure leaves both values null, so the result is false.
        return (vmName != null && vmName.toLowerCase().contains("lemur")) || (yunosVersion != null && yunosVersion.trim().length() > 0);

    }

    /**
     * 判断当前手机是否使用X86 CPU
     */
    public static boolean isX86CPU() {

        Process process = null;
        InputStreamReader ir = null;
        BufferedReader input = null;
        try {
            // Runs getprop in a child process and reads only the first line of its output, the
            // primary ABI such as x86 or arm64-v8a.
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            ir = new InputStreamReader(process.getInputStream());
            input = new BufferedReader(ir);
            // If the process prints nothing, readLine returns null, and the NullPointerException
            // that follows is caught, giving false.
            return input.readLine().contains("x86");
        } catch (Exception e) {
            //ignore exception
        } finally {
            // Each close is wrapped on its own so one failure does not skip the rest; destroy ends
            // the child process.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                //ignore exception
            }
            try {
                if (ir != null) {
                    ir.close();
                }
            } catch (Exception e) {
                //ignore exception
            }
            try {
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
                //ignore exception
            }
        }

        return false;
    }

    /**
     * 判断当前是否Davilk模式
     */
    public static boolean isDalvikMode() {
        // API 14 to 18 are treated as Dalvik without further inspection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;

        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                || (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH)) {

            // On API 19 and 20 either runtime could be selected. java.vm.version starting with 1
            // means Dalvik, and isARTMode checks for 2 instead.
            String runtime = System.getProperty("java.vm.version");
            return runtime != null && runtime.startsWith("1");
        }

        return false;

    }

    /**
     * 判断当前是否ART模式
     */
    public static boolean isARTMode() {
        // Above API 20 the runtime is taken to be ART.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            return true;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                || (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH)) {

            String runtime = System.getProperty("java.vm.version");
            return runtime != null && runtime.startsWith("2");
        }

        return false;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Keeps only the digits, strips a leading 86 / 086 / 0086 country prefix
     * and truncates to 11 digits for mobile numbers or 16 digits otherwise.
     */
    public static String formatPhone(String rawPhoneNumber) {
        StringBuilder sb = new StringBuilder();
        // rawPhoneNumber must not be null. Every non-digit, including plus signs, spaces and
        // dashes, is dropped.
        for (int i = 0; i < rawPhoneNumber.length(); ++i) {
            if (Character.isDigit(rawPhoneNumber.charAt(i))) {
                sb.append(rawPhoneNumber.charAt(i));
            }
        }

        String ret = sb.toString();
        // Example: +86 138-0013-8000 becomes 8613800138000, loses the 86 and leaves 13800138000,
        // which is already 11 digits and so is kept whole.
        if (ret.startsWith("86")) {
            ret = ret.substring(2);
        } else if (ret.startsWith("086")) {
            ret = ret.substring(3);
        } else if (ret.startsWith("0086")) {
            ret = ret.substring(4);
        }

        // Only one prefix is removed. A number starting with 1 is cut to 11 digits, and anything
        // else is cut to 16.
        if (ret.startsWith("1") && ret.length() > 11) {
            // mobile number
            ret = ret.substring(0, 11);
        } else if (ret.length() > 16) {
            ret = ret.substring(0, 16);
        }

        return ret;
    }

    /**
     * Matches any 11 consecutive digits as groups of 3, 4 and 4. The replacement keeps the first
     * and third groups, so 13800138000 becomes 138****8000.
     */
    public static final String PHONE_BLUR_REGEX = "(\\d{3})\\d{4}(\\d{4})";
    public static final String PHONE_BLUR_REPLACE_REGEX = "$1****$2";

    /**
     * 将手机号中间四位数字用*代替
     */
    public static String blurPhone(String phone) {
        // Null or empty input gives an empty string, as does any exception from the replacement.
        // Text with no run of 11 digits is returned unchanged.
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        try {
            return phone.replaceAll(PHONE_BLUR_REGEX, PHONE_BLUR_REPLACE_REGEX);
        } catch (Exception e) {
            return "";
        }
    }

}
