/*
 * Mutable bag of decode settings, each field with a default and a plain getter and setter, and no
 * checks on the values set. ScanActivity creates one, turns off preprocessing and double checking,
 * and hands it to ScanView.setDecodeConfig. DecodeEngineType names the engine choices.
 * ScanCodeMode pairs the int indexes 1 to 3 with display names, and its two static methods look
 * modes and names up by index with a linear search.
 */
package com.milavan.wireless.android.barcodescancamera.decode;

import com.milavan.wireless.android.barcodescancamera.engine.DecodeEngine;

public class DecodeConfig {

    // 是否开启震动
    private boolean needVibrator = true;
    // 是否连续
    private boolean sustained = true;
    // 扫码成功间隔时间,单位ms
    private long scanSuccessInterval = 2000;
    // 解码引擎
    private DecodeEngineType engineType = DecodeEngineType.MAYI_ENGINE;

    // 自定义引擎
    private DecodeEngine customDecodeEngine;
    // 是否预处理
    private boolean preProcessEnable = false;
    // 是否二次验证
    private boolean doubleCheckEnable = false;
    // 是否开启解码
    private boolean enable = true;

    //指定识别区域 - ROI
    private float[] roi = null;

    /**
     * Has no default and stays null until set. It is not linked to GlobalConfig.scanCodeMode
     * anywhere in this code.
     */
    private ScanCodeMode scanCodeMode;
    // 设置最小可识别码长度
    private int minLen = 4;

    /**
     * Off by default. The retry count of 500 and threshold of 2.0f below keep their defaults
     * either way.
     */
    private boolean enableShakeDetect = false;
    //设置抖动重试次数
    private int shakeDetectRetryCount = 500;
    //抖动敏感阀值
    private float shakeDetectThreshold = 2.0f;

    public boolean isNeedVibrator() {
        return needVibrator;
    }

    public void setNeedVibrator(boolean needVibrator) {
        this.needVibrator = needVibrator;
    }

    public boolean isSustained() {
        return sustained;
    }

    public void setSustained(boolean sustained) {
        this.sustained = sustained;
    }

    public long getScanSuccessInterval() {
        return scanSuccessInterval;
    }

    public void setScanSuccessInterval(long scanSuccessInterval) {
        this.scanSuccessInterval = scanSuccessInterval;
    }

    public DecodeEngineType getEngineType() {
        return engineType;
    }

    public void setEngineType(DecodeEngineType engineType) {
        this.engineType = engineType;
    }

    public DecodeEngine getCustomDecodeEngine() {
        return customDecodeEngine;
    }

    public void setCustomDecodeEngine(DecodeEngine customDecodeEngine) {
        this.customDecodeEngine = customDecodeEngine;
    }

    public boolean isPreProcessEnable() {
        return preProcessEnable;
    }

    public void setPreProcessEnable(boolean preProcessEnable) {
        this.preProcessEnable = preProcessEnable;
    }

    public boolean isDoubleCheckEnable() {
        return doubleCheckEnable;
    }

    public void setDoubleCheckEnable(boolean doubleCheckEnable) {
        this.doubleCheckEnable = doubleCheckEnable;
    }


    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public float[] getRoi() {
        return roi;
    }

    public void setRoi(float[] roi) {
        this.roi = roi;
    }

    public ScanCodeMode getScanCodeMode() {
        return scanCodeMode;
    }

    public void setScanCodeMode(ScanCodeMode scanCodeMode) {
        this.scanCodeMode = scanCodeMode;
    }

    public int getMinLen() {
        return minLen;
    }

    public void setMinLen(int minLen) {
        this.minLen = minLen;
    }

    public boolean isEnableShakeDetect() {
        return enableShakeDetect;
    }

    public void setEnableShakeDetect(boolean enableShakeDetect) {
        this.enableShakeDetect = enableShakeDetect;
    }

    public int getShakeDetectRetryCount() {
        return shakeDetectRetryCount;
    }

    public void setShakeDetectRetryCount(int shakeDetectRetryCount) {
        this.shakeDetectRetryCount = shakeDetectRetryCount;
    }

    public float getShakeDetectThreshold() {
        return shakeDetectThreshold;
    }

    public void setShakeDetectThreshold(float shakeDetectThreshold) {
        this.shakeDetectThreshold = shakeDetectThreshold;
    }

    public enum DecodeEngineType {
        /**
         * 蚂蚁引擎
         */
        MAYI_ENGINE,
        /**
         * 菜鸟引擎
         */
        MILAVAN_ENGINE,
        /**
         * 双引擎解码
         */
        DUAL_ENGINE,
        /**
         * 华为SDK
         */
        HUAWEI_ENGINE,
        /**
         * 纯自定义解码callback
         */
        CUSTOM_ENGINE_ONLY

    }

    /**
     * 识别码值配置
     */
    public enum ScanCodeMode {
        /**
         * 一维码模式
         */
        ONLY_ONED(1, "一维码模式"),

        /**
         * 二维码模式
         */
        ONLY_QR(2, "二维码模式"),

        /**
         * 一维码优先模式
         */
        ALL(3, "一维码优先模式");

        private int index;
        private String name;


        ScanCodeMode(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Enum constants exist once per process, so setIndex or setName changes the value seen by
         * every user of that mode, including the lookups below.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        /**
         * Resolves through getScanCodeModeByIndex. For example, 2 gives "二维码模式", while 0 or 4
         * match no mode and give "Unknown mode!".
         */
        public static String getNameByIndex(int index) {
            ScanCodeMode scanCodeMode = getScanCodeModeByIndex(index);
            if (scanCodeMode != null) {
                return scanCodeMode.getName();
            } else {
                return "Unknown mode!";
            }
        }

        /**
         * Returns the first mode in declaration order whose current index matches, or null if none
         * does. Because setIndex can change indexes, two modes could share an index, and then the
         * earlier one wins.
         */
        public static ScanCodeMode getScanCodeModeByIndex(int index) {
            for (ScanCodeMode mode : values()) {
                if (mode.getIndex() == index) {
                    return mode;
                }
            }
            return null;
        }
    }
}
