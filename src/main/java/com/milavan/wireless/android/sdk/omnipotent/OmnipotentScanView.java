/*
 * Frame layout that hosts one scan component picked by a strategy and forwards lifecycle,
 * callback, config and statistic calls to it. The constructor finds a component for the default
 * camera-only strategy and attaches its view, but neither configures nor starts it. Callers then
 * set the callback, config and statistics, each of which goes straight to the current component,
 * and call start. switchScanComponent remembers the current component, asks the factory for one
 * that fits the new strategy, then either keeps the old one when the names match or stops it,
 * swaps the child view and hands over the stored settings. Bluetooth and flash calls reach the
 * component only when it is the matching wrapper type.
 */
package com.milavan.wireless.android.sdk.omnipotent;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.milavan.wireless.android.barcodescancamera.preview.ScanView;
import com.milavan.wireless.android.sdk.bluetooth.CNScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.component.CameraScanWrapper;
import com.milavan.wireless.android.sdk.omnipotent.component.IScanComponent;
import com.milavan.wireless.android.sdk.omnipotent.component.PeripheralScanWrapper;
import com.milavan.wireless.android.sdk.omnipotent.component.ScanComponentFactory;
import com.milavan.wireless.android.sdk.omnipotent.component.ScanComponentStrategy;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;

/**
 * 万能扫描View - 策略模式实现
 * 
 * 核心功能：
 * 1. 按策略选择扫描组件（相机、外设等）
 * 2. 统一的生命周期管理
 * 3. 灵活的扫描回调
 */
public class OmnipotentScanView extends FrameLayout {

    // 扫描组件策略
    private ScanComponentStrategy strategy = ScanComponentStrategy.CAMERA_ONLY;

    // 扫描配置
    private OmnipotentConfig config;

    // 扫描组件实例
    private IScanComponent scanComponent;
    // 上一个组件
    private IScanComponent lastScanComponent;

    // 扫描回调
    private IOmnipotentScanCallback scanCallback;

    // 统计接口
    private StatisticInterface statisticInterface;

    /**
     * 构造函数
     */
    public OmnipotentScanView(Context context) {
        this(context,null);
    }

    public OmnipotentScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OmnipotentScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化默认配置
        config = new OmnipotentConfig();

        // Keeps the display awake while this view is visible in a window.
        setKeepScreenOn(true);
        // false: the component gets its view attached but no config, callback or statistics, and
        // it is not started, since none of these has been set while the constructor runs.
        init(false);
    }

    /**
     * 初始化扫描组件
     */
    private void init(boolean hasSetScanCallback) {

        // Returns null when the strategy cannot be served. In that case the previous children stay
        // attached and the previous component stays current, so start, stop and the flash calls
        // still reach it.
        scanComponent = ScanComponentFactory.findOptimalComponent(getContext(), strategy);
        // 策略可能不支持，也无法降级
        if (scanComponent == null) {
            scanComponent = lastScanComponent;
            return;
        }

        // Matching names mean the strategy resolves to the same kind of component. The returned
        // instance is dropped and the one already initialised and attached is kept, with its child
        // view untouched.
        if (lastScanComponent != null
                && lastScanComponent.getComponentName().equals(scanComponent.getComponentName())) {
            scanComponent = lastScanComponent;
            // Only autoStart matters here; settings are not pushed again because the setters
            // already sent them to this component.
            if (config != null && config.autoStart) {
                scanComponent.start();
            }
            return;
        }

        // 停止之前的组件
        if (lastScanComponent != null) {
            // The outgoing component is stopped before the new one is initialised and its view
            // replaced.
            lastScanComponent.stop();
        }

        scanComponent.initComponent(getContext());

        // 移除所有现有视图
        removeAllViews();

        // This is true only on the path from switchScanComponent. The constructor path skips it,
        // so nothing starts before the caller has configured the view.
        if (hasSetScanCallback) {
            scanComponent.setConfig(config);

            // 设置回调
            scanComponent.setScanCallback(scanCallback);

            // 设置统计接口
            scanComponent.setStatisticInterface(statisticInterface);

            // start is called before the new component's view is added below.
            if (config != null && config.autoStart) {
                scanComponent.start();
            }
        }

        // 添加组件视图
        View componentView = scanComponent.getView();
        // A null view adds nothing and leaves this layout empty after removeAllViews. Null params
        // fall back to the FrameLayout defaults, which match the parent in both directions.
        FrameLayout.LayoutParams layoutParams = scanComponent.getLayoutParams();
        
        if (componentView != null) {
            if (layoutParams != null) {
                addView(componentView, layoutParams);
            } else {
                addView(componentView);
            }
        }
        
    }

    /**
     * 设置扫描回调
     */
    public void setScanCallback(IOmnipotentScanCallback callback) {
        // Stored so a later switch can hand it to a new component, and also pushed to the current
        // one right away.
        this.scanCallback = callback;
        if (scanComponent != null) {
            scanComponent.setScanCallback(callback);
        }
    }



    /**
     * 设置配置
     */
    public void setConfig(OmnipotentConfig config) {
        this.config = config;

        // init also reads this config for autoStart, so setting null means a switch never starts a
        // component on its own.
        if (scanComponent != null) {
            scanComponent.setConfig(config);
        }
    }

    /**
     * 获取配置
     */
    public OmnipotentConfig getConfig() {
        return config;
    }

    /**
     * 切换扫描组件策略
     * 
     */
    public void switchScanComponent(ScanComponentStrategy strategy) {
        this.strategy = strategy;
        // The current component becomes the one to compare against, reuse or stop. When the
        // factory returns null, init restores it as current.
        lastScanComponent = scanComponent;
        this.init(true);
    }

    /**
     * 开始扫描
     */
    public void start() {
        // Needed after construction even when autoStart is set, because the constructor path never
        // starts the component.
        if (scanComponent != null) {
            scanComponent.start();
        }
    }

    /**
     * 停止扫描
     */
    public void stop() {
        if (scanComponent != null) {
            scanComponent.stop();
        }

    }

    /**
     * 恢复扫描
     */
    public void resume() {
        if (scanComponent != null) {
            scanComponent.resume();
        }
    }

    /**
     * 暂停扫描
     */
    public void pause() {
        if (scanComponent != null) {
            scanComponent.pause();
        }
    }

    /**
     * 获取当前扫描组件
     */
    public IScanComponent getScanComponent() {
        return scanComponent;
    }

    /**
     * 获取当前策略
     */
    public ScanComponentStrategy getStrategy() {
        return strategy;
    }

    /**
     * 开始扫描蓝牙设备
     * 仅当当前组件为外设组件时可用
     * 
     * @param callback 扫描回调
     */
    public void startScanBle(CNScanCallback callback) {
        // Ignored unless the current component is the peripheral wrapper, for example while the
        // camera strategy is active.
        if (scanComponent instanceof PeripheralScanWrapper) {
            ((PeripheralScanWrapper) scanComponent).startScan(callback);
        }
    }

    /**
     * 连接蓝牙设备
     * 仅当当前组件为外设组件时可用
     * 
     * @param device 蓝牙设备
     */
    public void connectBleDevice(BluetoothDevice device) {
        if (scanComponent instanceof PeripheralScanWrapper) {
            ((PeripheralScanWrapper) scanComponent).connectBleDevice(device);
        }
    }

    /**
     * 断开蓝牙设备连接
     * 仅当当前组件为外设组件时可用
     */
    public void disconnectBleDevice(BluetoothDevice device) {
        if (scanComponent instanceof PeripheralScanWrapper) {
            ((PeripheralScanWrapper) scanComponent).disconnectBleDevice(device);
        }
    }

    /**
     * 打开闪光灯
     * 仅当当前组件为相机组件时可用
     */
    public void openFlash() {
        // Flash control needs a camera wrapper whose view is a ScanView; otherwise the call does
        // nothing.
        if (scanComponent instanceof CameraScanWrapper) {
            View view = ((CameraScanWrapper) scanComponent).getView();
            if (view instanceof ScanView) {
                ((ScanView) view).openFlash();
            }
        }
    }

    /**
     * 关闭闪光灯
     * 仅当当前组件为相机组件时可用
     */
    public void closeFlash() {
        if (scanComponent instanceof CameraScanWrapper) {
            View view = ((CameraScanWrapper) scanComponent).getView();
            if (view instanceof ScanView) {
                ((ScanView) view).closeFlash();
            }
        }
    }

    /**
     * 切换闪光灯状态
     * 仅当当前组件为相机组件时可用
     */
    public void toggleFlash() {
        if (scanComponent instanceof CameraScanWrapper) {
            View view = ((CameraScanWrapper) scanComponent).getView();
            if (view instanceof ScanView) {
                ((ScanView) view).toggleFlash();
            }
        }
    }

    /**
     * 获取闪光灯状态
     * 仅当当前组件为相机组件时可用
     */
    public boolean isFlashOpen() {
        if (scanComponent instanceof CameraScanWrapper) {
            View view = ((CameraScanWrapper) scanComponent).getView();
            if (view instanceof ScanView) {
                return ((ScanView) view).isFlashOpen();
            }
        }
        // Returns false both when no camera component is active and when its view is not a
        // ScanView.
        return false;
    }

    /**
     * 获取组件名称
     */
    public String getCurrentComponentName() {
        // "unknown" is returned when there is no component, for example after detach or when the
        // factory found none at construction.
        return scanComponent != null ? scanComponent.getComponentName() : "unknown";
    }

    /**
     * 设置统计接口
     */
    public void setStatisticInterface(StatisticInterface statisticInterface) {
        this.statisticInterface = statisticInterface;
        if (scanComponent != null) {
            scanComponent.setStatisticInterface(statisticInterface);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the reference is cleared. After this every forwarding method does nothing, and the
        // next switchScanComponent has no previous component to compare, reuse or stop.
        scanComponent = null;
    }
}
