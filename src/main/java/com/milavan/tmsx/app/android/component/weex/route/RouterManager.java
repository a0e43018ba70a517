/*
 * Turns page addresses into Android Intents for weex, weex2, webview and H5 containers, and keeps
 * a route table and version for each of three fixed projects. initialize registers on EventBus,
 * adds preload filters and loads cached project data into projectInfoList and two lookup maps. A
 * successful login event then watches config groups; each version update downloads the project's
 * route JSON, which replaces the map entries, is cached and triggers preloading. openUrl checks an
 * address against special prefixes, the tmscy scheme, keyword lists and URL shape in a fixed
 * order. Some branches start the page themselves and return null; the rest return an Intent for
 * the caller to start.
 */
package com.milavan.tmsx.app.android.component.weex.route;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.android.login.config.UserLoginInfo;
import com.milavan.android.login.util.ConfigCenterManager;
import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.controller.AppMonitor;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.middleware.common.utils.UrlUtil;
import com.milavan.operate.DmopConfigurer;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.cycommon.util.H5Util;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.app.android.component.weex.preload.PreloadManager;
import com.milavan.tmsx.app.android.component.weex.preload.PreloadPageFilterManager;
import com.milavan.tmsx.app.android.component.weex.route.cache.ProjectInfoCache;
import com.milavan.tmsx.app.android.component.weex.route.pojo.ProjectInfo;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.milavan.tmsx.app.android.component.weex.route.utils.RouteContentRequest;
import com.milavan.tmsx.app.android.component.weex.route.utils.WeexUrlGetter;
import com.milavan.tmsx.app.android.component.weexv2.NativeWebViewActivity;
import com.milavan.tmsx.app.android.component.weexv2.Weex2ContainerActivity;
import com.milavan.tmsx.middleware.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;

public class RouterManager {

    /**
     * Appended after the version path segment, or directly after a debug proxy host, to form the
     * route table address.
     */
    private static final String ROUTER_URL_SUFFIX = "static/weex-route-config.json";
    /**
     * Set only by initialize, from the application context; several openUrl branches start
     * activities with this field rather than the caller's context, so they depend on initialize
     * having run.
     */
    private Context mContext;

    /**
     * Intent extra names: the first two are read by WeexContainerActivity, the pageUrl/routeKey
     * pair by Weex2ContainerActivity, and pageUrl also by the webview container.
     */
    public static final String KEY_WEEX_URL = "key_weex_url";
    public static final String KEY_ROUTER_KEY = "key_router_key";
    public static final String KEY_WEEX2_URL = "pageUrl";
    public static final String KEY_WEEX2_ROUTER_KEY = "routeKey";
    public static final String KEY_PAGE_NAME_KEY = "pageName";
    public static final String TAG = "Dmop";
    /**
     * 5 * 60 = 300, passed unchanged as the interval to startRealTimeUpdate.
     */
    private static final long UPDATE_INTERVAL_TIME = 5 * 60;
    public static final String WEEX_GRAY_TAG = "weex_gray";

    public static final String MODULE = RouterManager.class.getSimpleName();

    /**
     * Holds the three projects in a fixed order; initLocalRouterMap swaps a default entry for its
     * cached copy, and onEvent and updateAllRouteInfo walk this list.
     */
    private final List<ProjectInfo> projectInfoList = new ArrayList<>();
    /**
     * Main lookup for versions and URL prefixes; a project has an entry only after its cache was
     * loaded or a route download succeeded.
     */
    private final Map<String ,ProjectInfo> bizCodeProjectMap = new HashMap<>();
    /**
     * Same objects as bizCodeProjectMap, keyed by bizName; buildWeexUrl resolves the first path
     * segment of a tmscy address through it.
     */
    private final Map<String ,ProjectInfo> bizNameProjectMap = new HashMap<>();
    /**
     * compareAndSet on this flag makes the body of initialize run at most once per process.
     */
    private volatile AtomicBoolean isInited = new AtomicBoolean(false);
    private PreloadManager mPreloadManager;
    // true when the last openUrl started the page itself (it then returns null)
    private boolean openedByRouter;

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization is thread-safe.
     */
    private static final class SingletonHolder{
        private static RouterManager instance = new RouterManager();
    }

    /**
     * Only the preload manager is built here; context, EventBus registration and project data wait
     * for initialize.
     */
    private RouterManager(){
        mPreloadManager = new PreloadManager();
    }

        public static RouterManager getInstance(){
        return RouterManager.SingletonHolder.instance;
    }

    public boolean isInit(){
        return true;
    }

    /**
     * The first call does the work; every later call, including the one from onEvent, returns at
     * once. Registration comes first so the login event can reach onEvent.
     */
    public void initialize(final Application application) {
        LogUtil.d(TAG, "initialize");
        if (isInited.compareAndSet(false, true)){
            mContext = application.getApplicationContext();
            EventBus.getDefault().register(this);
            addWeexPageFilter();
            initProjectInfoList();
        }
    }

    /**
     * 取消注册闪屏登录监听
     */
    public void unRegisterSplashLoginListener(){
        // After this, login events no longer reach onEvent, and initialize will not register again
        // because isInited stays true.
        EventBus.getDefault().unregister(this);
    }
    /**
     * 订阅闪屏登录事件
     */
    @Subscribe
    public void onEvent(UserLoginInfo connectionResult){
        // Failed logins are ignored. initialize is called again so mContext and the project list
        // exist even if the app never called it.
        if (connectionResult.loginSuccess){
            initialize(CApplication.getInstance());
            ConfigCenterManager.initAfterLogin(mContext);

            // The group value must be JSON carrying isSimpleMode and configUrl; both go to the
            // diagnose SDK whenever the group changes.
            DmopConfigurer.getInstance().addObserverByGroupName(mContext, "sls_net_config", new DmopConfigurer.ConfigUpdateListener() {
                @Override
                public void onGroupConfigUpdate(String result) {
                    if (!TextUtils.isEmpty(result)){
                        com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                        boolean isSimpleMode = object.getBoolean("isSimpleMode");
                        DiagnoseSDK.instance().setSimpleMode(isSimpleMode);
                        String configUrl = object.getString("configUrl");
                        DiagnoseSDK.instance().updateSlsNetConfig(configUrl);
                    }

                }
            });
            // Each project gets its version one of two ways: the h5 project reads it once from the
            // config center, the others wait for group updates named after their bizCode.
            for (final ProjectInfo info: projectInfoList) {
                LogUtil.i(MODULE, TAG, "Dmop request project name = " + info.getBizCode());
                // Matches the bizCode of the h5Main entry built in initProjectInfoList.
                if (TextUtils.equals(info.getBizCode(), "cntmsx/miniapp-h5")){
                    DmopConfigurer.getInstance().startRealTimeUpdate(mContext, UPDATE_INTERVAL_TIME);
                    // Falls back to "1.10.1" when no page_url is configured for this bizCode.
                    String result = getH5MainConfig(CApplication.getInstance(), "cntmsx/miniapp-h5", "1.10.1");
                    // the config holds the version itself, not the JSON that processConfigContent reads
                    processConfigContent(new JSONObject().fluentPut("version", result).toJSONString(), info);
                    LogUtil.i(MODULE, TAG, "Dmop request project onGroupConfigUpdate result = " + result);
                }else {
                    DmopConfigurer.getInstance().addObserverByGroupName(mContext, info.getBizCode(), new DmopConfigurer.ConfigUpdateListener() {
                        @Override
                        public void onGroupConfigUpdate(String result) {
                            LogUtil.i(MODULE, TAG, "Dmop request project onGroupConfigUpdate result = " + result);
                            SlsStatTool.reportSls("", "dmop_config_update", true, info.getBizCode(), result, null);
                            if (!TextUtils.isEmpty(result)){
                                processConfigContent(result, info);
                            }
                        }
                    });
                }
                DmopConfigurer.getInstance().startRealTimeUpdate(mContext, UPDATE_INTERVAL_TIME);
            }
        }
    }

    /**
     * Applies a new version to a known project. Only projects already in bizCodeProjectMap are
     * updated; one with neither cache nor a past download is skipped here.
     */
    private void processConfigContent(String result, ProjectInfo info){
        try{
            JSONObject jsonObject = JSON.parseObject(result);
            String version = jsonObject.getString("version");
            // In debug builds a proxy version stored for this bizCode replaces the pushed one.
            if (AppUtil.isDebugMode()){
                String proxyVersion = RemoteSPUtils.instance().getProxyVersion(info.getBizCode());
                if (!TextUtils.isEmpty(proxyVersion)){
                    version = proxyVersion;
                }
            }
            ProjectInfo currentProjectInfo = bizCodeProjectMap.get(info.getBizCode());
            if (currentProjectInfo == null) {
                return;
            }
            LogUtil.i(MODULE, TAG, "BizCode = " + info.getBizCode() + " --- currentVersion = " + currentProjectInfo.getWeexVersion());
            // In release, an unchanged version means no download. A new version, or any debug
            // build, triggers a refetch: cached 3.8.0 with pushed 3.9.0 loads the table under
            // .../3.9.0/static/weex-route-config.json.
            if (TextUtils.equals(currentProjectInfo.getWeexVersion(),version) && !AppUtil.isDebugMode()){
                currentProjectInfo.setWeexVersion(version);
            } else {
                currentProjectInfo.setWeexVersion(version);
                downloadRouteInfo(currentProjectInfo);
            }
        } catch (Exception e) {
            SlsStatTool.reportSls("", "request project dmop_config_error", false, info.getBizCode(), "dmop配置格式出错", null);
        }
    }

    /**
     * Reads page_url under handle "cn_batch_router_windvane" keyed by bizCode, returning baseValue
     * when the entry is missing or empty or the lookup throws.
     */
    public String getH5MainConfig(Context mContext,String bizCode, String baseValue) {
        String result = baseValue;
        try{
            ConfigModel config = ConfigCenter.getConfigByHandleNameAndKey(mContext, "cn_batch_router_windvane", bizCode);
            if (config != null && !TextUtils.isEmpty(config.getPage_url())){
                result = config.getPage_url();
            }
        }catch (Exception e){}
        return result;
    }

    /**
     * Refetches every project regardless of version, through the same path that version updates
     * use.
     */
    public void updateAllRouteInfo() {
        for (ProjectInfo info: projectInfoList) {
            downloadRouteInfo(info);
        }
    }

    /**
     * 更最新的路由表信息
     */
    public void downloadRouteInfo (final ProjectInfo projectInfo) {
        // Address is host/bizCode/version/static/weex-route-config.json; the version comes from
        // getWeexVersionByBizCode, so a debug proxy version applies here as well.
        LogUtil.i(MODULE, TAG, "downloadRouteInfo RouteInfo projectInfo:" + projectInfo.toString());
        String host = WeexUrlGetter.getWeexHost(projectInfo);
        // Only h5Main bypasses WeexUrlGetter, picking its host from the build stage: PREPARE and
        // DAILY use one host, all other stages the other.
        if (TextUtils.equals("h5Main", projectInfo.getBizName())){
            StageUtil.Stage stage = StageUtil.getStage();
            host = stage == StageUtil.Stage.PREPARE || stage == StageUtil.Stage.DAILY ? "https://dev.g.alicdn.com" : "https://g.alicdn.com";
        }
        String url = host + "/" + projectInfo.getBizCode() + "/" + getWeexVersionByBizCode(projectInfo.getBizCode()) + "/" + ROUTER_URL_SUFFIX;
        // A debug proxy host replaces host, bizCode and version, leaving only the suffix.
        if (AppUtil.isDebugMode()){
            String proxyUrl = RemoteSPUtils.instance().getProxyHost(projectInfo.getBizCode());
            if (!TextUtils.isEmpty(proxyUrl)){
                url = proxyUrl + "/" + ROUTER_URL_SUFFIX;
            }
        }
        LogUtil.i(MODULE, TAG, "downloadRouteInfo url = " + url);
        RouteContentRequest.requestRouterMap(url, new RouteContentRequest.OnRouteContentSuccessListener() {
            @Override
            public void onRouteContentSuccess(Map<String, String> routeMap) {
                projectInfo.setRoute(routeMap);
                bizCodeProjectMap.put(projectInfo.getBizCode(), projectInfo);
                bizNameProjectMap.put(projectInfo.getBizName(), projectInfo);
                String result = JSONObject.toJSONString(projectInfo);
                ProjectInfoCache.saveProjectInfo(projectInfo,result);
                mPreloadManager.preLoadWithOrange(projectInfo.getBizCode());
                LogUtil.d(MODULE, TAG, "下载成功：路由内容为" + result);
            }

            @Override
            public void onRouteContentFailed(String errorCode, String errorMsg) {
                LogUtil.d(MODULE, TAG, "路由下载失败 project,errorMsg = " + projectInfo.getBizCode() + ":" + errorMsg);
            }
        });
    }

    /**
     * Registers four tmscy weex page addresses with the preload filter manager.
     */
    private void addWeexPageFilter() {
        PreloadPageFilterManager.getInstance().addFilter("tmscy://weex/main/stopPoint");
        PreloadPageFilterManager.getInstance().addFilter("tmscy://weex/main/profile");
        PreloadPageFilterManager.getInstance().addFilter("tmscy://weex/main/jiaZhuangPro/waybillDetail");
        PreloadPageFilterManager.getInstance().addFilter("tmscy://weex/main/home");
    }

    /**
     * Clearing first keeps repeated calls from adding duplicates; each default is then replaced by
     * its cached copy where one exists.
     */
    public void initProjectInfoList(){
        ProjectInfo mainProject = new ProjectInfo("main", "milavan-wireless-yunpei/tms-cy-app-weex", "1.52.2", "founder");
        ProjectInfo mainProject2 = new ProjectInfo("tmsxMain", "milavan-tmsx/tmsx-app-weex", "3.8.0", "def");
        ProjectInfo h5Home = new ProjectInfo("h5Main", "cntmsx/miniapp-h5", "0.23.0", "cone_non_assets");
        projectInfoList.clear();
        // 主项目路由表
        projectInfoList.add(mainProject);
        // TMSX主项目路由表
        projectInfoList.add(mainProject2);
        // h5主项目路由表
        projectInfoList.add(h5Home);
        for (ProjectInfo projectInfo : projectInfoList) {
            LogUtil.d(TAG, "initProjectInfoList, ProjectInfo: " + projectInfo.toString());
            initLocalRouterMap(projectInfo);
        }
    }

    /**
     * Loads a project's cached JSON. With no cache, the project stays out of both maps, so its
     * version reads as "--" and its URL prefix as "" until a download succeeds.
     */
    public void initLocalRouterMap(ProjectInfo project){
        String result = ProjectInfoCache.getProjectContent(project);
        if (!TextUtils.isEmpty(result)){
            final ProjectInfo finalProjectInfo = JSON.parseObject(result, ProjectInfo.class);
            if (finalProjectInfo == null) {
                return;
            }
            bizCodeProjectMap.put(finalProjectInfo.getBizCode(), finalProjectInfo);
            bizNameProjectMap.put(finalProjectInfo.getBizName(), finalProjectInfo);
            // When indexOf finds no match (-1), the list keeps the default entry while the maps
            // hold the cached one.
            int index = projectInfoList.indexOf(project);
            if (index != -1) {
                projectInfoList.set(index, finalProjectInfo);
            }
        }else{
            LogUtil.e(TAG, "initLocalRouterMap failed project is null, project: " + project.getBizCode());
        }
    }

    /**
     * The three overloads pass null for whichever of bizName and params they omit.
     */
    public Intent openUrl(Context mContext, String delegateUrl) {
        return openUrl(mContext, delegateUrl, null, null);
    }

    public Intent openUrl(Context mContext, String delegateUrl, String bizName) {
        return openUrl(mContext, delegateUrl, bizName, null);
    }

    public Intent openUrl(Context mContext, String delegateUrl, Map<String, String> params) {
        return openUrl(mContext, delegateUrl, null, params);
    }

    public boolean isOpenedByRouter() {
        return openedByRouter;
    }

    /**
     * Lets a branch mark the page as started and return null in one step.
     */
    private Intent opened() {
        openedByRouter = true;
        return null;
    }

    /**
     * Resolves an address; a null return means the page was opened here (isOpenedByRouter true),
     * or that nothing matched.
     */
    public Intent openUrl(Context context, String delegateUrl, String bizName, Map<String, String> params) {
        // Reset on every call so isOpenedByRouter reflects only this call.
        openedByRouter = false;
        String key = delegateUrl;
        LogUtil.d(TAG, "openUrl, delegateUrl: " + delegateUrl + ", bizCode: " + bizName);

        // Empty or null input returns null with openedByRouter left false.
        if (TextUtils.isEmpty(delegateUrl)) {
            return null;
        }

        // weex,h5  如果key没有发现http和.wx，默认在本地weex的前缀. 如果有http和.wx以这个内容为主
        if (params != null && params.size() > 0){
            // 拼装route-key后面的参数
            StringBuilder paramsBuilder = new StringBuilder();
            // Values are URL-encoded, keys are not, and null values are dropped. "a/b" with {x:"1
            // 2"} becomes "a/b?x=1+2&", then the last character is cut, giving "a/b?x=1+2"; if
            // every value is null, "a/b?" is cut back to "a/b".
            if (!delegateUrl.contains("?")){
                paramsBuilder.append(delegateUrl).append("?");
            }else{
                paramsBuilder.append(delegateUrl).append("&");
            }

            for (Map.Entry<String, String> entry: params.entrySet()) {
                if(entry.getValue() != null  ){
                    try {
                        paramsBuilder.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "utf-8")).append("&");}
                    catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            String mParams = paramsBuilder.toString();
            delegateUrl = mParams.substring(0, mParams.length() - 1);
        }

        //跳转到个人中心页面
        if (delegateUrl.startsWith("tmsx://cnaccount/UserInfo")) {
            Activity mActivity = AppMonitor.get().getTopActivity();
            if (mActivity != null) {
                //如果为 Activity 则传入
                CNLoginManager.navByScene(mActivity , "UserInfo");
            } else {
                //不然使用传入的 context
                CNLoginManager.navByScene(context, "UserInfo");
            }
            return opened();
        }
        //跳转到账号管理列表页
        if (delegateUrl.startsWith("tmsx://cnaccount/AccountList")) {
            Activity mActivity = AppMonitor.get().getTopActivity();
            if (mActivity != null) {
                //如果为 Activity 则传入
                CNLoginManager.navByScene(mActivity , "AccountList");
            } else {
                //不然使用传入的 context
                CNLoginManager.navByScene(context, "AccountList");
            }
            return opened();
        }
        //跳转到绑定支付宝页面
        if (delegateUrl.startsWith("tmsx://cnaccount/nativeBindAlipay")) {
            Activity mActivity = AppMonitor.get().getTopActivity();
            if (mActivity != null) {
                //如果为 Activity 则传入
                CNLoginManager.navByScene(mActivity , "nativeBindAlipay");
            } else {
                //不然使用传入的 context
                CNLoginManager.navByScene(context, "nativeBindAlipay");
            }
            return opened();
        }

        // Everything after "?url=" is taken verbatim, so the embedded address keeps its own query
        // string. The prefix alone, without "?url=", returns null and opens nothing.
        if (delegateUrl.startsWith("tmsx://cnnative/webview")) {
            String testWord = "tmsx://cnnative/webview?url=";
            int cutIndex = -1;
            int mIndex = delegateUrl.indexOf(testWord);
            if (mIndex != -1) {
                cutIndex = mIndex + testWord.length();
            }
            if (cutIndex != -1) {
                String result = delegateUrl.substring(cutIndex).trim();
                Intent intent = new Intent(mContext, NativeWebViewActivity.class);
                intent.putExtra("url", result);
                // NEW_TASK is needed because the start goes through the application context rather
                // than an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                return opened();
            }else{
                System.out.println("未找到关键字。");
                return null;
            }
        }

        Uri uri = Uri.parse(delegateUrl);

        // tmscy 协议交给 actualOpenUrl 处理
        String scheme = uri.getScheme();
        // Every tmscy address is resolved entirely by actualOpenUrl, before any keyword checks.
        if (TextUtils.equals(scheme, "tmscy")){
            return actualOpenUrl(context, delegateUrl);
        }

        // The lists are checked in this order and the first match wins. indexOf > 0 requires the
        // keyword after the first character, so a keyword at position 0 does not count.
        for (String keyword: RouterConstants.H5_URL_KEYWORDS) {
            if (delegateUrl.indexOf(keyword) > 0) {
                H5Util.startPage(delegateUrl);
                return opened();
            }
        }

        for (String keyword: RouterConstants.WV_H5_URL_KEYWORDS) {
            if (delegateUrl.indexOf(keyword) > 0) {
                Intent intent = new Intent(mContext, HxWVContainerActivity.class);
                intent.putExtra(KEY_WEEX2_URL, delegateUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                return opened();
            }
        }

        // Weex2 pages are not started here; the caller gets an Intent using the full address as
        // URL, route key and page name.
        for (String keyword: RouterConstants.WEEX2_KEYWORDS) {
            if (delegateUrl.indexOf(keyword) > 0) {
                LogUtil.d(TAG, "open weex2 url = " + delegateUrl);
                Intent intent = new Intent(context, Weex2ContainerActivity.class);
                intent.putExtra(KEY_WEEX2_URL, delegateUrl);
                intent.putExtra(KEY_WEEX2_ROUTER_KEY, delegateUrl);
                intent.putExtra(KEY_PAGE_NAME_KEY, delegateUrl);
                return intent;
            }
        }

        for (String keyword: RouterConstants.WEEX_KEYWORDS) {
            if (delegateUrl.indexOf(keyword) > 0) {
                Intent intent = new Intent(context, WeexContainerActivity.class);
                intent.putExtra(KEY_WEEX_URL, delegateUrl);
                LogUtil.d(TAG, "openUrl, delegateUrl: " + delegateUrl);
                return intent;
            }
        }

        // The route key is the address without its query: "a/b?x=1" gives "a/b".
        if (delegateUrl.contains("?")){
            key = delegateUrl.substring(0, delegateUrl.indexOf("?"));
        }else{
            key = delegateUrl;
        }
        String mPath = uri.getPath();
        // 判断是不是weex页面（.js 或 .wx）
        boolean isWeexOrWV = false;
        // A path ending in .js or .wx counts as a weex bundle; this only matters for full URLs
        // below.
        if (mPath != null && (mPath.endsWith(".js") || mPath.endsWith(".wx"))){
            isWeexOrWV = true;
        }

        String weexUrl;
        // A full URL that is not a bundle opens in the webview container here; a bundle URL is
        // used as is.
        if (UrlUtil.isUrl(delegateUrl)){ // 不是weex的url直接打开h5页面
            if (!isWeexOrWV){
                Intent intent = new Intent(mContext, HxWVContainerActivity.class);
                intent.putExtra(KEY_WEEX2_URL, delegateUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                return opened();
            }
            weexUrl = delegateUrl;
        } else {
            // A deep link with another scheme gets an Intent with only data and the key, leaving
            // the caller to resolve the target.
            if (delegateUrl.contains("://")) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(delegateUrl));
                intent.putExtra(KEY_ROUTER_KEY, key);
                return intent;
            }
            // A relative path gets the prefix host/bizCode/version/ looked up in bizCodeProjectMap
            // by the given name; an unknown name gives "" and the path is left unchanged.
            weexUrl = getWeexUrlPrefix(bizName) + delegateUrl;
        }

        Intent intent = new Intent(context, WeexContainerActivity.class);
        intent.putExtra(KEY_WEEX_URL, weexUrl);
        intent.putExtra(KEY_ROUTER_KEY, key);
        LogUtil.d(TAG, "openUrl, weexUrl: " + weexUrl + ", routerKey: " + key);
        return intent;
    }

    /**
     * Dispatches on the tmscy host: page, weex and weex2 return Intents, windvane and nebula open
     * the page here, and any other host returns null.
     */
    private Intent actualOpenUrl(Context context, String delegateUrl){
        LogUtil.d(TAG, "actualOpenUrl deeplink: " + delegateUrl);

        Intent intent  = null;

        if (TextUtils.isEmpty(delegateUrl)){
            LogUtil.d(TAG, "actualOpenUrl deeplink is null");
            return intent;
        }

        Uri uri = Uri.parse(delegateUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();

        if (!TextUtils.equals(scheme, "tmscy")){
            LogUtil.d(TAG, "scheme tmscy不匹配");
            return intent;
        }

        if (TextUtils.isEmpty(host)){
            LogUtil.d(TAG, "host is empty");
            return intent;
        }

        switch (host){
            // No component is set; the Intent carries the full address as data and as router key
            // for the caller to resolve.
            case "page": // 当做native
                LogUtil.d(TAG, "open native");
                intent = new Intent();
                intent.putExtra(KEY_ROUTER_KEY, delegateUrl); // keyRouter为传入的 tmcy的整个url
                intent.setData(Uri.parse(delegateUrl));
                break;
            case "weex": // 当做weex1
                LogUtil.d(TAG, "open weex");
                intent = new Intent(context, WeexContainerActivity.class);
                String weexUrl = buildWeexUrl(delegateUrl);
                intent.putExtra(KEY_WEEX_URL, weexUrl);
                String routeKey = uri.getPath().replace("/", "_");
                intent.putExtra(KEY_ROUTER_KEY, "page" + routeKey);
                intent.putExtra(KEY_PAGE_NAME_KEY, "page" + routeKey);
                break;
            // Same resolution as weex, under the weex2 extra names.
            case "weex2": // 当做weex2
                LogUtil.d(TAG, "open weex2");
                intent = new Intent(context, Weex2ContainerActivity.class);
                String weex2Url = buildWeexUrl(delegateUrl);
                intent.putExtra(KEY_WEEX2_URL, weex2Url);
                String routeKeyWeex2 = uri.getPath().replace("/", "_");
                intent.putExtra(KEY_WEEX2_ROUTER_KEY, "page" + routeKeyWeex2);
                intent.putExtra(KEY_PAGE_NAME_KEY, "page" + routeKeyWeex2);
                break;
            case "windvane":  // 当做windvane
                LogUtil.d(TAG, "open windvane");
                intent = new Intent(mContext, HxWVContainerActivity.class);
                String wvUrl = "";
                // 如果有url参数先提取里面的, 否则拼装weex url
                if (!TextUtils.isEmpty(uri.getQueryParameter("url"))){
                    wvUrl = uri.getQueryParameter("url");
                    intent.putExtra(KEY_WEEX2_URL, wvUrl);
                }else{
                    wvUrl = buildWeexUrl(delegateUrl);
                    intent.putExtra(KEY_WEEX2_URL, wvUrl);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                return opened();
            // The url query parameter goes straight to H5Util, with no route lookup.
            case "nebula": // 使用 H5Util.startPage(url)
                LogUtil.d(TAG, "open nebula");
                String h5Url = uri.getQueryParameter("url");
                H5Util.startPage(h5Url);
                return opened();
            // Unknown hosts fall through to return null while openedByRouter stays false.
            default:
        }
        return intent;
    }

    /**
     * In debug builds a proxy host stored under this name wins, as "proxy/"; otherwise the prefix
     * comes from the project map.
     */
    public String getWeexUrlPrefix(String projectName){
        if (AppUtil.isDebugMode()){
            String localProxy = RemoteSPUtils.instance().getProxyHost(projectName);
            if (!TextUtils.isEmpty(localProxy)){
                return localProxy + "/";
            }
        }
        return getOriginalWeexUrlPrefix(projectName);
    }

    /**
     * Gives host/bizCode/version/, e.g. host/milavan-tmsx/tmsx-app-weex/3.8.0/, or "" when bizCode
     * has no map entry.
     */
    public String getOriginalWeexUrlPrefix(String bizCode){
        LogUtil.d(TAG, "getWeexUrlPrefix, bizCode: " + bizCode);
        final ProjectInfo projectInfo = bizCodeProjectMap.get(bizCode);
        LogUtil.d(TAG, "getWeexUrlPrefix, bizCodeProjectMap size : " + bizCodeProjectMap.size());
        for (String key:bizCodeProjectMap.keySet()) {
            LogUtil.d(TAG, "getWeexUrlPrefix, bizCodeProjectMap key : " + key);
        }
        if (projectInfo == null) {
            LogUtil.e(TAG, "getWeexUrlPrefix fail projectInfo = null");
            return "";
        }

        String version = getWeexVersionByBizCode(bizCode);
        final ProjectInfo currentProjectInfo = bizCodeProjectMap.get(bizCode);
        String host = currentProjectInfo == null ? WeexUrlGetter.getDefaultWeexHost(bizCode) : WeexUrlGetter.getWeexHost(currentProjectInfo);
        return  host
                + "/" + bizCode
                + "/" + version + "/";
    }

    /**
     * Splits a tmscy address: the query becomes params, the path without its leading slash becomes
     * the route key, and its first segment picks the project by bizName ("main" when the path has
     * no segments).
     */
    public String buildWeexUrl(String url){
        String bizName = "main";
        String params = "";
        int index = url.indexOf("?");
        if (index != -1){
            params = url.substring(index + 1);
        }

        if (TextUtils.isEmpty(url)){
            bizName = "main";
        }else {
            Uri uri = Uri.parse(url);
            url = uri.getPath().substring(1);
            String[] split = url.split("/");
            if (split.length > 0){
                bizName = split[0];
            }
        }
        return buildWeexUrl(url, bizName, params);
    }

    /**
     * 根据bizCode获取当前的weex版本
     */
    public String getWeexVersionByBizCode(String bizCode){
        return getWeexVersionByBizCode(bizCode, true);
    }

    /**
     * checkGrey lets a debug proxy version win. The result is "--" for an empty bizCode or one
     * with no map entry.
     */
    public String getWeexVersionByBizCode(String bizCode, boolean checkGrey) {
        if (TextUtils.isEmpty(bizCode)){
            return "--";
        }
        if (AppUtil.isDebugMode() && checkGrey){
            String localProxy = RemoteSPUtils.instance().getProxyVersion(bizCode);
            if (!TextUtils.isEmpty(localProxy)){
                return localProxy;
            }
        }
        return bizCodeProjectMap.get(bizCode) != null ? bizCodeProjectMap.get(bizCode).getWeexVersion() : "--";
    }

    /**
     * 根据key从服务端加载进来的路由表中，找对应的地址，并拼装该页面的网络访问地址
     */
    private String buildWeexUrl(String key, String bizName, String params) {
        LogUtil.d(TAG, "getWeexUrl start key = " + key + " and bizName = " + bizName + " and params = " + params);
        // A missing bizName defaults to "main", matching the first default project.
        if (TextUtils.isEmpty(bizName)){
            bizName = "main";
        }
        if (TextUtils.isEmpty(key)){
            LogUtil.d(TAG, "传入的key为空，找不到对应的weex url");
            return "";
        }
        ProjectInfo info = getRouterItemByBizName(bizName); // 根据bizName读配置
        LogUtil.d(TAG, "getWeexUrl RouterItem = " + info);
        // An unknown bizName gives "", as does an empty key.
        if (info == null) {
            return "";
        }
        String host = WeexUrlGetter.getWeexHost(info);
        LogUtil.d(TAG, "getWeexUrl host = " + host);
        String bizCode = info.getBizCode();
        String version = getWeexVersionByBizCode(info.getBizCode());
        String weexApi = getWeexApi(key, info.getRoute());
        String weexUrl = host + "/" + bizCode + "/" + version + "/" + weexApi;
        if (AppUtil.isDebugMode()){
            String localUrl = RemoteSPUtils.instance().getProxyHost(bizCode);
            if(!TextUtils.isEmpty(localUrl)){
                weexUrl = localUrl+ "/" + weexApi;
            }
        }else{
            Map map = new HashMap();
            map.put("routeKey", bizCode);
            map.put("routeVersion", version);
            HunterTrack.getInstance().hitH("aop_page_route_stat", null, map);
        }
        if (!TextUtils.isEmpty(params)){
            StringBuilder builder = new StringBuilder();
            weexUrl = builder.append(weexUrl).append("?").append(params).toString();
        }
        LogUtil.d(TAG, "weex url = " + weexUrl);
        return weexUrl;
    }

    /**
     * Resolves by bizName, not bizCode, despite the log text.
     */
    private ProjectInfo getRouterItemByBizName(String bizName){
        LogUtil.d(TAG,"getRouterItemByBizCode bizName=" + bizName);
        return bizNameProjectMap.get(bizName);
    }

    /**
     * 根据key把在服务端拉取下来的路由表解析后获取对应的weex/h5的api
     */
    private String getWeexApi(String key, Map<String, String> routerMap){
        // Empty when the key is empty or the table is missing or empty; otherwise returns whatever
        // the table maps the key to.
        if (TextUtils.isEmpty(key) || routerMap == null || routerMap.isEmpty()){
            return "";
        }
        String result = routerMap.get(key);
        LogUtil.d(TAG, "getWeexApi = " + result);
        return result;
    }
}
