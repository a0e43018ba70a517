/*
 * Builds object keys for uploads to object storage. Each key sits under the fixed prefix and ends
 * in a System.nanoTime() value used as the file name. User-info, exception and record keys embed
 * the current user's id read from UserManager, and sign and record keys embed the current local
 * date as yyyyMMdd. The methods are independent and keep no state, so call order does not matter.
 */
package com.milavan.tmsx.app.android.component.oss;

import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.Calendar;

public class OssHelper {
    private static final String TAG = "OssHelper";

    /**
     * Every key starts with this prefix, which already ends in a slash, so each format string
     * appends the next segment directly.
     */
    public static final String OSS_DIR_PREFIX = "Y2App/";

    /**
     * 生成上传到Oss后保存的object key
     * 格式：Y2App/userinfo/{userid}/{now}.jpg
     */
    public static String genObjectKeyForUserInfo() {
        // nanoTime is only a relative counter, not wall-clock time, so it gives a numeric name
        // that differs between calls rather than a readable timestamp.
        String objectKey = String.format("%1$suserinfo/%2$s/%3$s.jpg",
                OSS_DIR_PREFIX,
                UserManager.getInstance().getCnUserId(),
                System.nanoTime());

        LogUtil.i(TAG, "genObjectKeyForUserInfo, objKey = " + objectKey);
        return objectKey;
    }

    /**
     * 生成上传到OssObject key
     * 格式：Y2App/exception/{userid}/{now}.jpg
     */
    public static String genObjectKeyForException() {
        String objectKey = String.format("%1$sexception/%2$s/%3$s.jpg",
                OSS_DIR_PREFIX,
                UserManager.getInstance().getCnUserId(),
                System.nanoTime());

        LogUtil.i(TAG, "genObjectKeyForException, objKey = " + objectKey);
        return objectKey;
    }

    /**
     * 生成上传到OssObject key
     * 格式：Y2App/sign/{yyyyMMdd}/{bizType}/{billCode}/{now}.jpg
     * @param bizType 业务类型
     */
    public static String genObjectKeyForSign(String bizType, String billCode) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a value of 2 becomes 3 here and is padded to "03"
        // below.
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        String dateStr = String.format("%d%02d%02d", year, month, day);

        String objectKey = String.format("%1$ssign/%2$s/%3$s/%4$s/%5$s.jpg",
                OSS_DIR_PREFIX,
                dateStr,
                bizType,
                billCode,
                System.nanoTime());
        LogUtil.i(TAG, "genObjectKeyForSign, objKey = " + objectKey);
        return objectKey;
    }

    /**
     * 生成上传到Oss后保存的object key
     * 格式：Y2App/record/{yyyyMMdd}/{cnUserId}/{now}.aac
     */
    public static String genObjectKeyForRecord() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        String dateStr = String.format("%d%02d%02d", year, month, day);

        String objectKey = String.format("%1$srecord/%2$s/%3$s/%4$s.aac",
                OSS_DIR_PREFIX,
                dateStr,
                UserManager.getInstance().getCnUserId(),
                System.nanoTime());

        return objectKey;
    }
}
