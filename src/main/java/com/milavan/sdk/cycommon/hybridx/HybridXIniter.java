/*
 * Sets up the app's hybrid framework at startup in one pass through initApp. It turns logging on
 * only in debug builds and routes the framework's analytics to UTStatTool. It registers the app's
 * service implementations and hybrid API classes, and installs two image paths: Picasso for
 * on-screen display and Phenix for bitmap downloads. It then forwards container events to
 * HxEventSdk and turns container lifecycle callbacks into page-appear and render statistics, each
 * keyed by a page name built from the route path. initApp ends by calling initAfterLaunch, which
 * installs the permission-settings dialog.
 */
package com.milavan.sdk.cycommon.hybridx;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.HybridxContainerManager;
import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.lifecycle.HybridxLifeCycleManager;
import com.android.hxcontainer.lifecycle.ILifeCycle;
import com.milavan.android.login.activity.privacy.PrivacyHelper;
import com.milavan.sdk.cycommon.hybridx.api.TmsxCyApi;
import com.milavan.sdk.cycommon.hybridx.engine.PicassoEngine;
import com.milavan.sdk.cycommon.hybridx.service.TmsxHxBaseService;
import com.milavan.sdk.cycommon.hybridx.service.TmsxHxContainerService;
import com.milavan.sdk.cycommon.hybridx.service.TmsxHxLocationService;
import com.milavan.sdk.cycommon.hybridx.service.TmsxHxOssService;
import com.milavan.sdk.cycommon.hybridx.service.TmsxHxRouterService;
import com.milavan.sdk.cycommon.hybridx.service.TmsxHxUserService;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.base.IBaseService;
import com.milavan.wireless.hybridx.ecology.api.container.IContainerService;
import com.milavan.wireless.hybridx.ecology.api.location.ILocationService;
import com.milavan.wireless.hybridx.ecology.api.oss.IOssService;
import com.milavan.wireless.hybridx.ecology.api.router.IRouterService;
import com.milavan.wireless.hybridx.ecology.api.user.IUserService;
import com.milavan.tmsx.app.android.component.weexv2.AlicdnImageProvider;
import com.milavan.tmsx.app.android.component.weexv2.module.HxAMapCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxAccountCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxBehavioralDataCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxBindAlipayCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxCheckUpdateCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxLocusCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxNavigationCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxPDADeviceCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxPermissionCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxPermissionRequestApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxPhoneCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxQrScanCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxRPVerifyCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxStorageCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxToneCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxTraceGuideCustomApi;
import com.milavan.tmsx.app.android.component.weexv2.module.HxWeexProjectInfoCustomApi;
import com.milavan.tmsx.middleware.utils.AppUtil;
import com.milavan.wireless.divine.sdk.life.LifecycleManager;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.divine.sdk.tool.WeexStatTool;
import com.milavan.wireless.hybridx.Initer;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.he.IHybridUT;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;
import com.milavan.wireless.imgservice.ImgService;
import com.milavan.wireless.imgservice.adapter.DownLoadCallback;
import com.milavan.wireless.imgservice.adapter.IImgServiceAdapter;
import com.milavan.wireless.uiservice.LoadImgCallback;
import com.milavan.wireless.uiservice.UIManager;
import com.milavan.wireless.uiservice.UIServiceAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HybridXIniter {

    /**
     * Logging is set first, so the debug switch is already in place for every initializer called
     * after it.
     */
    public static void initApp(final Application context){

        //设置LOG
        LogUtil.setLogEnable(AppUtil.isDebugMode());


        // Every analytics call from the framework is passed to UTStatTool.event with its key and
        // map unchanged; the int array goes to Initer exactly as written.
        Initer.initApp(context, new IHybridUT() {
            @Override
            public void log(String key, Map<String, String> map) {
                UTStatTool.event(key, map);
            }
        }, new int[]{1, 2, 4, 3});

        // The app's own hybrid services, in place of the library's defaults.
        HxApiSdk.registerService(IBaseService.class, new TmsxHxBaseService());
        HxApiSdk.registerService(IContainerService.class, new TmsxHxContainerService());
        HxApiSdk.registerService(ILocationService.class, new TmsxHxLocationService());
        HxApiSdk.registerService(IOssService.class, new TmsxHxOssService());
        HxApiSdk.registerService(IRouterService.class, new TmsxHxRouterService());
        HxApiSdk.registerService(IUserService.class, new TmsxHxUserService());

        // Handles UI image requests through Picasso. Calls with a missing view or URL return
        // without loading anything.
        UIServiceAdapter uiServiceAdapter = new UIServiceAdapter() {
            // Picasso only keeps weak references to targets, so pending ones are held here.
            private final Set<Target> pendingTargets = Collections.synchronizedSet(new HashSet<Target>());

            @Override
            public void displayImage(String url, ImageView imageView) {
                // A null view or empty URL ends the call quietly, so the view keeps whatever it
                // showed before.
                if(imageView == null || TextUtils.isEmpty(url)) return;

                Picasso.get().load(url).into(imageView);
            }

            @Override
            public void displayImage(int resId, ImageView imageView) {
                // -1 and 0 are treated as "no resource"; any other id is handed to Picasso.
                if(imageView == null || resId == -1 || resId == 0) return;

                Picasso.get().load(resId).into(imageView);
            }

            @Override
            public void loadImage(String url, final LoadImgCallback loadImgCallback) {
                // An empty URL returns before any Target is built, so loadImgCallback gets neither
                // onSuccess nor onError and a caller waiting on it is never notified.
                if(TextUtils.isEmpty(url)) return;

                // Each request gets its own Target, held in pendingTargets until Picasso reports
                // success or failure.
                final Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        // The target is removed before the callback runs, which drops the strong
                        // reference whether or not a callback was supplied.
                        pendingTargets.remove(this);
                        if(loadImgCallback != null) {
                            loadImgCallback.onSuccess(bitmap);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable drawable) {
                        // Failure also removes the target; a request that never completes stays in
                        // the set.
                        pendingTargets.remove(this);
                        if(loadImgCallback != null) {
                            loadImgCallback.onError();
                        }
                    }

                    // The placeholder drawable is ignored; only the final outcome reaches
                    // loadImgCallback.
                    @Override
                    public void onPrepareLoad(Drawable drawable) {

                    }
                };
                // The target is added before into() because Picasso can call onBitmapLoaded
                // synchronously on a memory-cache hit; adding it afterwards would leave a finished
                // target stuck in the set.
                pendingTargets.add(target);
                Picasso.get().load(url).into(target);
            }
        };

        // UI image requests reach Picasso only through the adapter passed here.
        UIManager.getInstance().init(context,uiServiceAdapter);

        // Classes, not instances, are registered with HeManager, one call per hybrid API.
        HeManager.getInstance().registerHybridApi(TmsxCyApi.class);
        HeManager.getInstance().registerHybridApi(HxNavigationCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxStorageCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxQrScanCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxBehavioralDataCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxCheckUpdateCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxToneCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxRPVerifyCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxBindAlipayCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxLocusCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxAccountCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxPermissionCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxAMapCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxWeexProjectInfoCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxTraceGuideCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxPDADeviceCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxPhoneCustomApi.class);
        HeManager.getInstance().registerHybridApi(HxPermissionRequestApi.class);



        //init imgService
        ImgService.imageEngine = PicassoEngine.createPicassoEngine();
        // ImgService is set up through static fields, so a later assignment anywhere replaces
        // these for the whole process.
        ImgService.imgServiceAdapter = new IImgServiceAdapter() {
            @Override
            public void downloadBitmap(final String url, final DownLoadCallback downLoadCallback) {

                // Downloads go through Phenix, not Picasso. Each outcome is reported through
                // downLoadCallback, which may be null.
                Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        // A ReleasableBitmapDrawable is passed through downgrade2Passable before
                        // its bitmap is read and handed to the callback.
                        if(event.getDrawable() instanceof ReleasableBitmapDrawable) {
                            ((ReleasableBitmapDrawable)event.getDrawable()).downgrade2Passable();
                        }
                        Bitmap bitmap = event.getDrawable().getBitmap();
                        if(downLoadCallback != null) {
                            downLoadCallback.onSuccess(bitmap);
                        }
                        return false;
                    }
                }).failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        // On failure the callback gets onFailed with no error detail.
                        if(downLoadCallback != null) {
                            downLoadCallback.onFailed();
                        }
                        return false;
                    }
                }).fetch();
            }

            @Override
            public String getFileProvider() {
                // ImgService gets null as its file provider.
                return null;
            }
        };

        // Container events go through the injector below, and images through AlicdnImageProvider.
        HybridxContainerManager.getInstance().init(new AlicdnImageProvider(), new HybridxContainerManager.IContainerInjector() {

            @Override
            public void postEvent(IContainer container, Activity activity, String event, Map<String, Object> params) {
                try {
                    // Events are keyed by the host activity's hash code as a string, so a hash
                    // code of 12345 posts under "12345". A null or empty params map becomes an
                    // empty JSONObject, so receivers always get an object.
                    HxEventSdk.getInstance().postEvent(String.valueOf(activity.hashCode()), event,
                            (params == null || params.isEmpty()) ? new JSONObject() : new JSONObject(params));
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });

        // Lifecycle callbacks become page statistics. Each handler catches Throwable, so a failing
        // statistic cannot break the container.
        HybridxLifeCycleManager.getInstance().registerLifeCycleListener(new ILifeCycle(){

            @Override
            public void onAppear(IContainer container) {
                try{
                    // A route with no key reports nothing.
                    String path = container.getRouteKey();
                    if(TextUtils.isEmpty(path)){
                        return;
                    }
                    path = Uri.parse(path).getPath();
                    if(TextUtils.isEmpty(path)){
                        return;
                    }
                    path = "page"+path.replace("/","_");
                    // Appear is sent to UTStatTool with the host activity and page name, then to
                    // LifecycleManager under the same name.
                    UTStatTool.pageAppear(container.getHostActivity(), path);
                    LifecycleManager.appear(path, null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDisappear(IContainer container) {
                try{
                    String path = container.getRouteKey();
                    if(TextUtils.isEmpty(path)){
                        return;
                    }
                    path = Uri.parse(path).getPath();
                    if(TextUtils.isEmpty(path)){
                        return;
                    }
                    path = "page"+path.replace("/","_");
                    // Disappear builds the same page name as onAppear. UTStatTool gets only the
                    // activity, while LifecycleManager gets the name, so both sides match their
                    // appear calls.
                    UTStatTool.pageDisAppear(container.getHostActivity());
                    LifecycleManager.disappear(path,null,null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Creation and destruction are not tracked.
            @Override
            public void onCreate(IContainer container) {

            }

            @Override
            public void onDestroy(IContainer container) {

            }

            @Override
            public void onRenderSuccess(IContainer container, long loadTime) {
                {
                    try {
                        Map maps = new HashMap();
                        // Load time is stored as text, so 350 becomes "350".
                        maps.put("costTime",String.valueOf(loadTime));
                        String pageName = container.getPageName();
                        // without a real page name, derive one from the route path
                        if (TextUtils.isEmpty(pageName) || "default_name".equals(pageName)) {
                            String path = container.getRouteKey();
                            if (! TextUtils.isEmpty(path)) {
                                path = Uri.parse(path).getPath();
                                if (! TextUtils.isEmpty(path)) {
                                    pageName = "page" + path.replace("/", "_");
                                }
                            }
                        }
                        // If neither the container nor the route gives a name, the original value
                        // is recorded, which may be empty or "default_name".
                        maps.put("pageName", pageName);
                        // eventType holds the container's name, which tells the kinds of container
                        // apart in the statistics.
                        maps.put("eventType", container.getContainerName());
                        // Success is reported against the page URL, with load time, page name and
                        // container name in the map.
                        WeexStatTool.hitPageLoadSuccess(container.getPageUrl(), maps);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRenderException(IContainer container, String errCode, String errMsg) {
                try {
                    // Failure reports carry no costTime; the error code and message go to
                    // WeexStatTool as separate arguments.
                    Map maps = new HashMap();
                    String pageName = container.getPageName();
                    // without a real page name, derive one from the route path
                    if (TextUtils.isEmpty(pageName) || "default_name".equals(pageName)) {
                        String path = container.getRouteKey();
                        if (! TextUtils.isEmpty(path)) {
                            path = Uri.parse(path).getPath();
                            if (! TextUtils.isEmpty(path)) {
                                pageName = "page" + path.replace("/", "_");
                            }
                        }
                    }
                    // The page name is resolved with the same fallback as onRenderSuccess, so
                    // success and failure for one page share a name.
                    maps.put("pageName", pageName);
                    maps.put("eventType", container.getContainerName());
                    WeexStatTool.hitPageLoadError(container.getPageUrl(), errCode, errMsg, maps);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // This runs after everything above in initApp; it is also public, so it can be called
        // again on its own.
        initAfterLaunch();
    }

    /**
     * Each call replaces PermissionUtil's settings dialog with one that opens PrivacyHelper's
     * permission-settings dialog.
     */
    public static void initAfterLaunch(){
        PermissionUtil.setSettingPermissionDialog(new PermissionUtil.SettingPermissionDialog() {
            @Override
            public boolean show(Activity activity, String[] permissions) {
                PrivacyHelper.showPermissionSettingDialog(activity,permissions);
                // Returns true after handing the activity and the requested permissions to
                // PrivacyHelper.
                return true;
            }
        });
    }
}
