/*
 * Fetches splash-screen image info from a remote mtop API and keeps it in the SPUtils store so it
 * can be read later without a request. requestSplashImage builds the request. Its asynchronous
 * callback either saves the first result's URL and validity window through saveImageInfoFromNet,
 * or blanks all three stored keys through cleanImageInfoFromNet. getImageUrlFromCache reads the
 * same keys back and returns the URL only while the current time falls inside the stored window.
 */
package com.milavan.android.login.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.login.mtop.pojo.SplashPOJO;
import com.milavan.android.login.mtop.pojo.SplashResult;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.taobao.ju.track.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashConfig {
    private static final String TAG = SplashConfig.class.getSimpleName();

    private static final String APP_NAME_KEY = "appName";
    private static final String PIT_KEY = "pit";
    private static final String PIT_HEADER_KEY = "nbnetflow-pit";

    private static final String APP_NAME = "cy_splash_image";
    private static final String PIT = "852";
    private static final String API = "mtop.milavan.nbnetflow.cnuser.ads.show";
    private static final String VERSION = "1.0";

    /**
     * The save, clean and read methods all share these preference keys; renaming one stops reads
     * of values already stored under the old name.
     */
    private static final String SPLASH_URL = "splash_url";
    private static final String URL_VALID_START = "url_valid_start";
    private static final String URL_VALID_END = "url_valid_end";

    /**
     * These maps are kept as fields and refilled on each request with the same keys, so repeated
     * calls overwrite entries rather than add new ones.
     */
    private Map<String, String> header = new HashMap<>();
    private Map<String, Object> businessParam = new HashMap<>();


    public void requestSplashImage() {
        MtopRequestParams requestParams = new MtopRequestParams();
        requestParams.api = API;
        requestParams.version = VERSION;
        requestParams.ecode = 0;
        header.put(PIT_HEADER_KEY, PIT);
        requestParams.headers = header;
        businessParam.put(APP_NAME_KEY, APP_NAME);
        businessParam.put(PIT_KEY, PIT);
        requestParams.data = new JSONObject(businessParam);

        // The stored values change only inside these callbacks, not in this method itself.
        HxNetworkSdk.getInstance().requestMtop(requestParams,
                new HxRequestListener<SplashPOJO, Object>() {
                    @Override
                    public void onFailure(String retCode, String msg, Map<String,
                            List<String>> headerMap, Object baseOutDo) {
                        LogUtil.d(TAG, "request onFailure :" + retCode);
                        // A failed request wipes the cache, so getImageUrlFromCache returns ""
                        // until a later request succeeds.
                        cleanImageInfoFromNet();
                    }

                    @Override
                    public void onSuccess(SplashPOJO splashPOJO, Map<String,
                            List<String>> headerMap) {
                        LogUtil.d(TAG, "request onSuccess :" + splashPOJO);
                        // Only the first entry of a non-empty list is used; a null data, a null
                        // list or an empty list goes to the else branch and clears the cache.
                        boolean hasResult = splashPOJO.getData() != null
                                && splashPOJO.getData().getResult() != null
                                && !splashPOJO.getData().getResult().isEmpty();
                        if (hasResult) {
                            SplashResult splashResult = splashPOJO.getData().getResult().get(0);
                            String url = splashResult.getMaterialContentMapper().getSplashImageUrl();
                            long startTime = 0L;
                            long endTime = 0L;
                            // Both timestamps must parse as longs. If either fails, the exception
                            // is only printed and nothing is saved or cleared, so the previous
                            // values stay. An empty URL with valid timestamps also leaves the old
                            // values.
                            try {
                                startTime = Long.parseLong(splashResult.getStartTimestamp());
                                endTime = Long.parseLong(splashResult.getEndTimestamp());
                                if (!TextUtils.isEmpty(url)) {
                                    saveImageInfoFromNet(url, startTime, endTime);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else {
                            cleanImageInfoFromNet();
                        }
                    }
                });
    }


    private void saveImageInfoFromNet(String splashUrl, long start, long end) {
        SPUtils.instance().putString(SPLASH_URL, splashUrl);
        SPUtils.instance().putLong(URL_VALID_START, start);
        SPUtils.instance().putLong(URL_VALID_END, end);
    }

    private void cleanImageInfoFromNet() {
        SPUtils.instance().putString(SPLASH_URL, "");
        SPUtils.instance().putLong(URL_VALID_START, 0L);
        SPUtils.instance().putLong(URL_VALID_END, 0L);
    }

    /**
     * Returns the stored URL only when start <= now < end and the URL is non-empty, otherwise "".
     * With start 1000 and end 2000, now 1999 returns the URL and now 2000 returns "". After a
     * clean both bounds are 0, so now < 0 fails and "" comes back.
     */
    public String getImageUrlFromCache() {
        String splashUrl = SPUtils.instance().getString(SPLASH_URL, "");
        long endTime = SPUtils.instance().getLong(URL_VALID_END, 0L);
        long startTime = SPUtils.instance().getLong(URL_VALID_START, 0L);
        long currentTime = System.currentTimeMillis();
        if (currentTime >= startTime && currentTime < endTime && !TextUtils.isEmpty(splashUrl)) {
            return splashUrl;
        }
        return "";
    }
}
