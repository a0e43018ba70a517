/*
 * Singleton entry point that forwards Bluetooth scanning calls to an IBleService provider. Each
 * method first passes its own name to checkService, inherited from HxApiSdk, and calls the service
 * only when that returns true; otherwise the boolean queries return false. The service field is
 * filled by ARouter through its @Autowired route. getService and getServiceName, as overrides of
 * HxApiSdk, expose the provider and its simple type name.
 */
package com.milavan.wireless.hybridx.ecology.api.ble;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanListener;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanOnlyListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxBleSdk extends HxApiSdk {
    @Override
    public IProvider getService() {
        return iBleService;
    }

    @Override
    public String getServiceName() {
        return IBleService.class.getSimpleName();
    }

    @Autowired(name = "/hx_ble/ble")
    IBleService iBleService;

    private HxBleSdk() {
    }

    public static HxBleSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 单例方式，静态内部类
     */
    private static class InstanceHolder {
        /**
         * Created once, when getInstance first loads InstanceHolder, because the JVM initializes
         * the holder class on its first use.
         */
        static HxBleSdk INSTANCE = new HxBleSdk();
    }

    public void scan(Activity activity, String title, Device customDevice, String[] supportDeviceNames, OnBleScanListener onBleScanListener) throws HeApiException {
        if (checkService("scan")) {
            iBleService.scan(activity, title, customDevice, supportDeviceNames, onBleScanListener);
        }
    }

    public void scanOnly(Activity activity, OnBleScanOnlyListener onBleScanOnlyListener) throws HeApiException {
        if (checkService("scanOnly")) {
            iBleService.scanOnly(activity,onBleScanOnlyListener);
        }
    }
    
    public void stopScan() throws HeApiException {
        if (checkService("stopScan")) {
            iBleService.stopScan();
        }
    }

    public boolean isScanning() throws HeApiException {
        if (checkService("isScanning")) {
            return iBleService.isScanning();
        }
        return false;
    }

    public boolean isBleEnabled() throws HeApiException {
        if (checkService("isBleEnabled")) {
            return iBleService.isBleEnabled();
        }
        return false;
    }
}
