/*
 * Derives Link and IoT settings from the current build stage reported by StageUtil. The Link site
 * has three values, but every credential lookup has only two. The daily stage reads the
 * daily-named entry from SecurityGuardHelper extra data, and every other stage reads the
 * online-named one. Lookups that come back empty are logged and still returned, so callers must
 * handle empty or null values.
 */
package com.milavan.tmsx.app.android.link;

import android.text.TextUtils;

import com.milavan.android.link.LinkEnv;
import com.milavan.android.zpb.initTask.helper.SecurityGuardHelper;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;

public class LinkConfig {

    private static final String TAG = "LinkConfig";

    public static final String BIZ_CODE_APP = "APP";

    // 服务提供方CP的code
    public static final String DEFAULT_SERVER_CP_CODE = "tmsx_v2x";

    /**
     * These are alternative server CP codes alongside DEFAULT_SERVER_CP_CODE; none of them is
     * chosen by stage here.
     */
    public static final String SERVER_CP_CODE_CNFREIGHT = "cnfreight-transocean";

    public static final String SERVER_CP_CODE_TTAC = "tmsx_v2x-ttac";

    // 服务提供方CP的业务线类型
    private static final String APP_CP_CODE_DAILY = "cp_driver_daily";
    private static final String APP_CP_CODE_ONLINE = "cp_driver_online";

    // 不同环境，使用不同的appKey和secretKey
    private static final String LINK_APP_KEY_DAILY = "link_app_key_daily";
    private static final String LINK_APP_KEY_ONLINE = "link_app_key_online";
    private static final String LINK_SECRET_KEY_DAILY = "link_secret_key_daily";
    private static final String LINK_SECRET_KEY_ONLINE = "link_secret_key_online";

    /**
     * These are entry names, not values: each one is passed to SecurityGuardHelper.getExtraData to
     * read the IoT product credential for its stage.
     */
    private static final String IOT_PRODUCT_KEY_DAILY = "iot_product_key_daily";
    private static final String IOT_PRODUCT_KEY_ONLINE = "iot_product_key_online";

    private static final String IOT_PRODUCT_SECRET_DAILY = "iot_product_secret_daily";
    private static final String IOT_PRODUCT_SECRET_ONLINE = "iot_product_secret_online";

    /**
     * Link站点，包含3个环境：daily、prepare、online
     */
    public static LinkEnv getLinkEnv() {
        // Any stage other than DAILY or PREPARE, including a null stage, resolves to ONLINE.
        StageUtil.Stage stage = StageUtil.getStage();
        if (StageUtil.Stage.DAILY == stage) {
            return LinkEnv.DAILY;
        } else if (StageUtil.Stage.PREPARE == stage) {
            return LinkEnv.PREPARE;
        }

        return LinkEnv.ONLINE;
    }

    public static String getLinkAppKey() {
        StageUtil.Stage stage = StageUtil.getStage();
        String appKey;
        if (StageUtil.Stage.DAILY == stage) {
            // For example, a DAILY stage reads the link_app_key_daily entry, while PREPARE and
            // ONLINE both read link_app_key_online.
            appKey = SecurityGuardHelper.getInstance().getExtraData(LINK_APP_KEY_DAILY);
        } else {
            // prepare与online环境使用同一个key
            appKey = SecurityGuardHelper.getInstance().getExtraData(LINK_APP_KEY_ONLINE);
        }
        if (TextUtils.isEmpty(appKey)) {
            LogUtil.e(TAG, "getLinkAppKey fail");
        }
        // No default key is substituted, so callers must check for an empty result.
        return appKey;
    }

    public static String getLinkSecretKey() {
        StageUtil.Stage stage = StageUtil.getStage();
        String secretKey;
        if (StageUtil.Stage.DAILY == stage) {
            secretKey = SecurityGuardHelper.getInstance().getExtraData(LINK_SECRET_KEY_DAILY);
        } else {
            // prepare与online环境使用同一个key
            secretKey = SecurityGuardHelper.getInstance().getExtraData(LINK_SECRET_KEY_ONLINE);
        }
        // An empty secret is only logged and is still returned, so the non-IoT Link in
        // BaseLinkBusiness would be built with it.
        if (TextUtils.isEmpty(secretKey)) {
            LogUtil.e(TAG, "getLinkSecretKey fail");
        }
        return secretKey;
    }

    public static String getLinkProductKey() {
        StageUtil.Stage stage = StageUtil.getStage();
        String productKey;
        if (StageUtil.Stage.DAILY == stage) {
            // The product key and secret follow the same daily-versus-other split as the Link
            // keys, read from the IoT entries.
            productKey = SecurityGuardHelper.getInstance().getExtraData(IOT_PRODUCT_KEY_DAILY);
        } else {
            // prepare与online环境使用同一个key
            productKey = SecurityGuardHelper.getInstance().getExtraData(IOT_PRODUCT_KEY_ONLINE);
        }
        if (TextUtils.isEmpty(productKey)) {
            LogUtil.e(TAG, "getLinkProductKey fail");
        }
        return productKey;
    }

    public static String getLinkProductSecret() {
        StageUtil.Stage stage = StageUtil.getStage();
        String productSecret;
        if (StageUtil.Stage.DAILY == stage) {
            productSecret = SecurityGuardHelper.getInstance().getExtraData(IOT_PRODUCT_SECRET_DAILY);
        } else {
            // prepare与online环境使用同一个key
            productSecret = SecurityGuardHelper.getInstance().getExtraData(IOT_PRODUCT_SECRET_ONLINE);
        }
        if (TextUtils.isEmpty(productSecret)) {
            LogUtil.e(TAG, "getLinkProductSecret fail");
        }
        return productSecret;
    }

    /**
     * 获取APP端私有的CP类型
     */
    public static String getAppCpCode() {
        // Unlike the credential getters, this returns a constant without any SecurityGuardHelper
        // lookup. Again, only DAILY differs.
        StageUtil.Stage stage = StageUtil.getStage();
        if (StageUtil.Stage.DAILY == stage) {
            return APP_CP_CODE_DAILY;
        }

        // prepare与online环境使用同一个key
        return APP_CP_CODE_ONLINE;
    }
}
