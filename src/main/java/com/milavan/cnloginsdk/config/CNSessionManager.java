/*
 * Holds the logged-in session in one process-wide instance. Short login info (session id, refresh
 * token, ids and an ext map) is written through SecurityGuardUtil, and the fuller profile is
 * written through SharePreUtil as JSON. init must run before saveCnFullInfo, clear or cookie
 * injection, because those use the stored context. When caching is on, loadInfo fills memory and
 * the getters read memory; when it is off, login info is read from storage on every call. Validity
 * checks compare expiry strings in the ext map against the current time.
 */
package com.milavan.cnloginsdk.config;

import android.content.Context;
import android.util.Log;

import com.ali.user.mobile.log.TLogAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.cnloginsdk.network.responseData.CnAccountVerifyDTO;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.utils.CookieUtil;
import com.milavan.cnloginsdk.utils.SecurityGuardUtil;
import com.milavan.cnloginsdk.utils.SharePreUtil;

import java.util.List;
import java.util.Map;

/**
 * Session IdentifyMng
 */
public class CNSessionManager {

    private static final String TAG = "CnLoginSDK.CNSessionManager";

    private Context context;
    /**
     * Only the first init call stores a context; later calls return at once, even with a different
     * context.
     */
    private boolean isInit = false;

    //内存缓存
    private CnLoginInfo cnLoginInfo;

    //本地持久化的完整信息
    private CnFullInfo cnFullInfo;
    private String appKey;

    public Context getContext() {
        return context;
    }

    public CnFullInfo getCnFullInfo() {
        return cnFullInfo;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Created eagerly, so getInstance never returns null, but the context and cached data stay
     * unset until init and loadInfo run.
     */
    private volatile static CNSessionManager sInstance = new CNSessionManager();

    public static CNSessionManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        if (isInit) return;
        // The application context is kept instead of the caller's, so an Activity passed in is not
        // held by this singleton.
        this.context = context.getApplicationContext();
        isInit = true;
    }


    public void loadInfo(Context context) {
        // With caching off this does nothing; cnFullInfo is then set only by saveCnFullInfo.
        if (!CNSDKConfig.getIsCache()) {
            return;
        }

        Log.e("debug_info_data_q", "begin");
        cnLoginInfo = SecurityGuardUtil.getCnLoginInfo();

        Log.e("debug_info_data_q", "middle");
        // Uses the context passed in, not the one stored by init, so loadInfo does not depend on
        // init having run.
        cnFullInfo = SharePreUtil.deserializeCnFullInfo(context.getApplicationContext());
        Log.e("debug_info_data_q", "end");
    }

    public void saveCnLoginInfo(CnLoginInfo cnLoginInfo) {
        // Null input is ignored, so this never wipes an existing session; clear does that.
        if (cnLoginInfo == null) {
            return;
        }
        this.cnLoginInfo = cnLoginInfo;
        SecurityGuardUtil.setCnLoginInfo(cnLoginInfo);

        // Any cookies listed under the loginCookie key of ext are injected after storage; a
        // failure there is only logged.
        parseAndInjectLoginCookie(cnLoginInfo.getExt());
    }

    public void saveCnFullInfo(CnFullInfo cnFullInfo) {
        if (cnFullInfo == null) {
            return;
        }
        this.cnFullInfo = cnFullInfo;
        // Uses the context stored by init; before init that context is null.
        SharePreUtil.persistCnFullInfo(context, JSON.toJSONString(cnFullInfo));
    }

    public CnLoginInfo getCnLoginInfo() {
        // With caching on this returns the memory copy, which stays null until loadInfo or
        // saveCnLoginInfo runs.
        return CNSDKConfig.getIsCache() ? cnLoginInfo : SecurityGuardUtil.getCnLoginInfo();
    }

    public String getCnToken() {
        // getCnLoginInfo is called twice here and in the getters below, so with caching off
        // storage is read twice per call.
        if (getCnLoginInfo() == null) return null;
        return getCnLoginInfo().getRefreshToken();
    }

    public String getCnSid() {
        if (getCnLoginInfo() == null) return null;
        return getCnLoginInfo().getSessionId();
    }

    public Long getCnAccountId() {
        if (getCnLoginInfo() == null) return null;
        return getCnLoginInfo().getCnAccountId();
    }

    public Long getCnEmployeeId() {
        if (getCnLoginInfo() == null) return null;
        return getCnLoginInfo().getEmployeeId();
    }

    /**
     * 获取用户信息
     */
    public CnUserInfo getCnUserInfo() {
        if (cnFullInfo == null) return null;
        return cnFullInfo.getCnUserInfo();
    }

    /**
     * 获取公司信息
     */
    public List<CnCompanyInfo> getCompanyInfo() {
        if (cnFullInfo == null) return null;
        return cnFullInfo.getCnCompanyInfos();
    }

    public CnAccountVerifyDTO getCnAccountVerify() {
        if (cnFullInfo == null) return null;
        if (cnFullInfo.getCnUserInfo() == null) return null;
        return cnFullInfo.getCnUserInfo().getCnAccountVerifyDTO();
    }

    /**
     * Wipes memory, both stores and cookies, using the context stored by init.
     */
    public void clear() {
        cnLoginInfo = null;
        SecurityGuardUtil.clearCnLoginInfo();
        CookieUtil.clearCookies(context);

        cnFullInfo = null;
        SharePreUtil.clear(context);
    }

    /**
     * A sid is invalid only when it is missing or empty, or when its expiry has passed. A missing
     * ext map or an unparsable expiry counts as valid. For example, sessionIdExpired "1000"
     * checked at time 2000 gives false.
     */
    public boolean isCnSidValid() {
        CnLoginInfo cnLoginInfo = getCnLoginInfo();
        if (cnLoginInfo == null) {
            TLogAdapter.w(TAG, "获取cnloginInfo本地文件为空");
            return false;
        }

        if (cnLoginInfo.getSessionId() == null) {
            return false;
        }

        if (cnLoginInfo.getSessionId().length() == 0) {
            return false;
        }

        Map<String, Object> ext = cnLoginInfo.getExt();
        if (ext == null) {
            TLogAdapter.w(TAG, "获取cnloginInfo ext字段为空");
            return true; // 没有ext字段则判为有效
        }

        // The value must be a String or null. Null makes parseLong throw, which the catch below
        // treats as valid, but a value of another type fails the cast before the try.
        String sidExpiredString = (String) ext.get("sessionIdExpired");
        long time;
        try {
            time = Long.parseLong(sidExpiredString);
        } catch (Exception e) {
            TLogAdapter.w(TAG, "sid时间出现异常");
            //没有sid时间则判为有效
            return true;
        }

        // The expiry is compared with System.currentTimeMillis, so it is in epoch milliseconds. An
        // expiry equal to now counts as expired.
        if (time <= System.currentTimeMillis()) {
            TLogAdapter.w(TAG, "sid 时间已经过期");
            return false;
        }
        return true;
    }

    /**
     * 检验精简资料缓存信息
     */
    public boolean checkInfoValid() {
        // The account id is only checked for null; no other field of the profile affects the
        // result.
        boolean isSidValid = isCnSidValid();
        if (!isSidValid) {
            return false;
        }
        // 检验是否存在精简资料
        if (cnFullInfo == null) {
            return false;
        }
        CnUserInfo cnUserInfo = cnFullInfo.getCnUserInfo();
        if (cnUserInfo == null) {
            return false;
        }
        // 有效性判断
        if (cnUserInfo.getCnAccountId() == null) {
            return false;
        }
        return true;
    }

    /**
     * 检查refresh token是否存在且未过期
     */
    public boolean isCnTokenValid() {
        CnLoginInfo cnLoginInfo = getCnLoginInfo();
        if (cnLoginInfo == null) {
            return false;
        }

        if (cnLoginInfo.getRefreshToken() == null) {
            return false;
        }

        if (cnLoginInfo.getRefreshToken().length() == 0) {
            return false;
        }

        Map<String, Object> ext = cnLoginInfo.getExt();
        if (ext == null) {
            return true; // 没有ext字段则判为有效
        }

        // Same rules as the sid check: a null or unparsable value counts as valid.
        String expiredTimeString = (String) ext.get("refreshTokenExpired");
        long expiredTime;
        try {
            expiredTime = Long.parseLong(expiredTimeString);
        } catch (Exception e) {
            return true;
        }

        // The check is strict: an expiry equal to the current time makes the token invalid.
        return expiredTime > System.currentTimeMillis();
    }

    private void parseAndInjectLoginCookie(Map<String, Object> ext) {
        if (ext == null) return;

        try {
            // A value that is not a fastjson JSONArray throws ClassCastException, which is caught
            // and logged below, and no cookies are injected.
            JSONArray loginCookies = (JSONArray) ext.get("loginCookie");
            if (loginCookies == null)
                return;

            if (loginCookies.size() == 0)
                return;

            // Uses the context stored by init, so cookies are injected only after init has run.
            CookieUtil.injectCookie(loginCookies.toArray(new String[loginCookies.size()]), getContext());
        } catch (Exception exception) {
            TLogAdapter.e(TAG, "injectCookie:" + exception.getMessage());
        }
    }
}
