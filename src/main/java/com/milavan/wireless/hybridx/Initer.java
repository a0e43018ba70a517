/*
 * Boots the hybrid framework from the Application. It stores the context and tracker in shared
 * singletons and puts one implementation of every service interface into the HxApiSdk registry. It
 * then makes six API classes callable through HeManager and sets up the He bridge of each
 * container id passed in. The order matters: registering a service calls its init with
 * ContextUtil's context, so setContext must run first. Services the host registers afterwards
 * replace these entries, because the registry is keyed by interface name.
 */
package com.milavan.wireless.hybridx;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.milavan.wireless.alipayservice.AlipayService;
import com.milavan.wireless.baseservice.BaseService;
import com.milavan.wireless.cacheservice.CacheService;
import com.milavan.wireless.eventservice.EventService;
import com.milavan.wireless.fileservice.FileService;
import com.milavan.wireless.imgservice.ImgService;
import com.milavan.wireless.hybridx.container.nebula.HxNebulaIniter;
import com.milavan.wireless.hybridx.container.weex.HxWeexIniter;
import com.milavan.wireless.hybridx.container.windvane.HxWindvaneIniter;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.alipay.IAlipayService;
import com.milavan.wireless.hybridx.ecology.api.base.IBaseService;
import com.milavan.wireless.hybridx.ecology.api.ble.HxBleApi;
import com.milavan.wireless.hybridx.ecology.api.ble.IBleService;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheApi;
import com.milavan.wireless.hybridx.ecology.api.cache.ICacheService;
import com.milavan.wireless.hybridx.ecology.api.event.IEventService;
import com.milavan.wireless.hybridx.ecology.api.file.IFileService;
import com.milavan.wireless.hybridx.ecology.api.image.IImageService;
import com.milavan.wireless.hybridx.ecology.api.location.ILocationService;
import com.milavan.wireless.hybridx.ecology.api.media.HxMediaApi;
import com.milavan.wireless.hybridx.ecology.api.media.IMediaService;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkApi;
import com.milavan.wireless.hybridx.ecology.api.network.INetworkService;
import com.milavan.wireless.hybridx.ecology.api.offine.HxOfflineApi;
import com.milavan.wireless.hybridx.ecology.api.offine.IOfflineService;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerApi;
import com.milavan.wireless.hybridx.ecology.api.tracker.ITrackerService;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.IUiComponentService;
import com.milavan.wireless.hybridx.ecology.api.user.IUserService;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.he.IHybridUT;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.sdk.laser.weex.LaserScanComponent;
import com.milavan.wireless.sdk.laser.windvane.LaserScanPlugin;
import com.milavan.wireless.sdk.poplayer.CNPoplayer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.ui.component.WXComponent;
import com.milavan.wireless.locationservice.LocationService;
import com.milavan.wireless.mediaservice.MediaService;
import com.milavan.wireless.networkservice.NetworkService;
import com.milavan.wireless.offlineservice.OfflineService;
import com.milavan.wireless.bleservice.BleService;
import com.milavan.wireless.trackerservice.TrackerService;
import com.milavan.wireless.uiservice.UIService;
import com.milavan.wireless.userservice.UserService;

/**
 * Start-up of the hybrid framework: the library's services behind the Hx*Sdk facades, the He
 * domains they serve to JS, and the He bridge of each container the app embeds.
 */
public class Initer {

    /**
     * Container ids accepted in the containers array of initApp.
     */
    public static final int CONTAINER_WEEX = 1;
    public static final int CONTAINER_WINDVANE = 2;
    public static final int CONTAINER_NEBULA = 3;
    /** Weex 2 pages: its container library carries its own He bridge. */
    public static final int CONTAINER_WEEX2 = 4;

    /** Names under which pages find the PDA laser scan: Weex tag and WindVane plugin. */
    public static final String LASER_SCAN_COMPONENT = "laser-scan";
    public static final String LASER_SCAN_PLUGIN = "LaserScanPlugin";

    /**
     * containers may be null, in which case only the services and JS APIs are set up. Each entry
     * is handled on its own, so an array such as {1, 2} prepares both Weex and WindVane pages.
     */
    public static void initApp(Application application, IHybridUT hybridUT, int[] containers) {
        // Must come before the registerService calls, which pass ContextUtil.getContext() to each
        // service's init.
        ContextUtil.setContext(application);
        HeManager.getInstance().setHybridUT(hybridUT);

        // Each call replaces any service registered earlier under the same interface, so the
        // facades pick up whichever was registered last at their next call.
        HxApiSdk.registerService(INetworkService.class, new NetworkService());
        HxApiSdk.registerService(ICacheService.class, new CacheService());
        HxApiSdk.registerService(IMediaService.class, new MediaService());
        HxApiSdk.registerService(IFileService.class, new FileService());
        HxApiSdk.registerService(IBaseService.class, new BaseService());
        HxApiSdk.registerService(ITrackerService.class, new TrackerService());
        HxApiSdk.registerService(IOfflineService.class, new OfflineService());
        HxApiSdk.registerService(IBleService.class, new BleService());
        HxApiSdk.registerService(IEventService.class, new EventService());
        HxApiSdk.registerService(ILocationService.class, new LocationService());
        HxApiSdk.registerService(IUserService.class, new UserService());
        HxApiSdk.registerService(IUiComponentService.class, new UIService());
        HxApiSdk.registerService(IImageService.class, new ImgService());
        HxApiSdk.registerService(IAlipayService.class, new AlipayService());

        // Makes these six API classes callable through He. Services such as file, event or
        // location are registered above but get no API class here.
        HeManager.getInstance().registerHybridApi(HxNetworkApi.class);
        HeManager.getInstance().registerHybridApi(HxCacheApi.class);
        HeManager.getInstance().registerHybridApi(HxMediaApi.class);
        HeManager.getInstance().registerHybridApi(HxBleApi.class);
        HeManager.getInstance().registerHybridApi(HxOfflineApi.class);
        HeManager.getInstance().registerHybridApi(HxTrackerApi.class);

        if (containers == null) {
            return;
        }
        // CONTAINER_WEEX2 and unknown ids fall through every branch and do nothing. A repeated id
        // runs its set-up again.
        for (int container : containers) {
            if (container == CONTAINER_WEEX) {
                HxWeexIniter.initHe();
                // Goes through the guarded helper, so a Weex registration error is logged instead
                // of ending the loop before later containers.
                registerWeexComponent(LASER_SCAN_COMPONENT, LaserScanComponent.class);
            } else if (container == CONTAINER_WINDVANE) {
                HxWindvaneIniter.initHe();
                WVPluginManager.registerPlugin(LASER_SCAN_PLUGIN, LaserScanPlugin.class, true);
                // The pop layer is initialised only when WindVane is among the containers.
                CNPoplayer.getInstance().init(application);
            } else if (container == CONTAINER_NEBULA) {
                HxNebulaIniter.initHe();
            }
        }
    }

    /**
     * Catches any Throwable, including errors raised inside the Weex engine, and logs it under the
     * "He" tag; the tag is then simply unavailable to pages.
     */
    private static void registerWeexComponent(String name, Class<? extends WXComponent> component) {
        try {
            WXSDKEngine.registerComponent(name, component);
        } catch (Throwable e) {
            LogUtil.log("He", "register " + name + " failed " + e);
        }
    }
}
