/*
 * Compares dotted numeric version strings and returns -1, 0 or 1. Null or empty versions rank
 * lowest, and segments are compared as integers from left to right.
 */
package com.milavan.tmsx.app.android.component.weex.route.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

public class VersionUtil {
    private static final String TAG = "VersionUtil";
    
    /**
     * 对比两个版本
     * @return 0 表示相等，1 表示 version1 > version2，-1 表示小于
     */
    public static int compareVersion(String version1, String version2) {
        boolean isempty0 = TextUtils.isEmpty(version1);
        boolean isempty1 = TextUtils.isEmpty(version2);
        // Null and empty are treated alike: two empty versions are equal, and an empty version is
        // lower than any non-empty one.
        if (isempty0 && isempty1) {
            LogUtil.log(TAG, "compareVersion, two versions are empty");
            return 0;
        } else if (isempty0) {
            LogUtil.log(TAG, "compareVersion, version1 is empty");
            return -1;
        } else if (isempty1) {
            LogUtil.log(TAG, "compareVersion, version2 is empty");
            return 1;
        }
        
        if (version1.equals(version2)) {
            LogUtil.log(TAG, "compareVersion, two versions equals");
            return 0;
        }
        // The dot is escaped because split takes a regex, where a bare "." would match every
        // character.
        String[] versionArray0 = version1.split("\\.");
        String[] versionArray1 = version2.split("\\.");
        // 此处循环比较两个数组相同version位置的大小，前面的大则直接认为前一个版本高
        LogUtil.log(TAG, "compareVersion, versionArray1: " + JSON.toJSONString(versionArray0) + ", versionArray2: " + JSON.toJSONString(versionArray1));
        // Only the common prefix of segments is compared. Extra trailing segments decide the
        // result only when that whole prefix is equal.
        int minLen = (versionArray0.length < versionArray1.length) ? versionArray0.length
            : versionArray1.length;
        for (int i = 0; i < minLen; i++) {
            try {
                int int0 = Integer.parseInt(versionArray0[i]);
                int int1 = Integer.parseInt(versionArray1[i]);
                LogUtil.log(TAG, "compareVersion, index: " + i + ", int1: " + int0 + ", int2: " + int1);
                if (int0 != int1) {
                    int delta = int0 - int1;
                    LogUtil.log(TAG, "compareVersion, version diff, delta: " + delta);
                    // Dividing by the absolute value turns any difference into -1 or 1. For
                    // example, "1.10.0" against "1.9.3" gives 10 - 9 = 1 at index 1, so the method
                    // returns 1.
                    return (delta / (Math.abs(delta)));
                }
                if (minLen - 1 == i) {
                    // 表示循环到最后
                    int delta = versionArray0.length - versionArray1.length;
                    if (0 == delta) {
                        LogUtil.log(TAG, "compareVersion, size equal");
                        return 0;
                    } else {
                        LogUtil.log(TAG, "compareVersion, size diff, delta: " + delta);
                        return (delta / (Math.abs(delta)));
                    }
                }
            } catch (NumberFormatException e) {
                LogUtil.log(TAG, "compareVersion, NumberFormatException" + e.getMessage());
                e.printStackTrace();
                // A non-numeric segment ends the loop and falls through to return 1, whichever
                // argument held it. As a result, "1.a" against "1.2" and "1.2" against "1.a" both
                // return 1.
                break;
            }
        }
        LogUtil.log(TAG, "compareVersion, parseInt fail, return");
        
        // This point is also reached when a split yields no segments, for example for the version
        // ".".
        return 1;
    }
}
