/*
 * Adapts the shared CNBluetoothManager to the scan-component contract. start opens
 * BluetoothDeviceListActivity to pick a device, stop disconnects every connected device, and pause
 * and resume switch the manager off and on. initComponent must run first, because getView,
 * setScanCallback, start and every manager call read context. setScanCallback installs the three
 * listener fields on the manager; they rebroadcast connect and disconnect outcomes to the activity
 * through EventBus and report connects, disconnects and barcode reads to the
 * IOmnipotentScanCallback.
 */
package com.milavan.wireless.android.sdk.omnipotent.component;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.milavan.wireless.android.sdk.bluetooth.CNBluetoothConnectCallback;
import com.milavan.wireless.android.sdk.bluetooth.CNBluetoothDisconnectCallback;
import com.milavan.wireless.android.sdk.bluetooth.CNBluetoothManager;
import com.milavan.wireless.android.sdk.bluetooth.CNBluetoothOnReadDataCallback;
import com.milavan.wireless.android.sdk.bluetooth.CNScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.IOmnipotentScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanResult;
import com.milavan.wireless.android.sdk.omnipotent.bluetooth.BluetoothDeviceListActivity;
import com.milavan.wireless.android.sdk.omnipotent.event.ConnectionEvent;
import com.milavan.wireless.android.sdk.omnipotent.event.DisconnectionEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class PeripheralScanWrapper extends AbstractScanComponent {
    private Context context;
    private OmnipotentConfig config;
    private IOmnipotentScanCallback callback;
    /**
     * Timeout passed to the manager's startScan; it stays 6000 unless setConfig finds a
     * peripheralConfig.
     */
    private int scanTimeout = 6000;

    private PeripheralScanWrapper() {
    }

    /**
     * Each call builds a new instance, so no state is shared between the wrappers it returns.
     */
    public static PeripheralScanWrapper getInstance() {
        return new PeripheralScanWrapper();
    }

    @Override
    public void initComponent(Context context) {
        this.context = context;
    }

    @Override
    public View getView() {
        // Each call creates a new view that is wired back to this wrapper.
        OPeripheralView peripheralView = new OPeripheralView(context);
        peripheralView.setPeripheralScanWrapper(this);
        return peripheralView;
    }

    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setConfig(OmnipotentConfig config) {
        // A null config is ignored, so the previous config and timeout stay in place.
        if (config == null)
            return;

        this.config = config;
        // The auto-permission flag is applied only if initComponent has already supplied a
        // context; otherwise it is skipped for this call.
        if (context != null)
            CNBluetoothManager.getInstance(context.getApplicationContext()).setAutoPermission(config.autoPermission);

        if (config.peripheralConfig != null) {
            scanTimeout = config.peripheralConfig.scanTimeout;
        }
    }

    @Override
    public OmnipotentConfig getConfig() {
        return config;
    }

    @Override
    public void setScanCallback(IOmnipotentScanCallback callback) {
        this.callback = callback;
        // The connect, disconnect and read listener fields are installed here rather than in
        // initComponent, so they take effect only once this method has run.
        CNBluetoothManager.getInstance(context.getApplicationContext()).setConnectCallback(connectCallback);
        CNBluetoothManager.getInstance(context.getApplicationContext()).setDisconnectCallback(disconnectCallback);
        CNBluetoothManager.getInstance(context.getApplicationContext()).setOnReadDataCallback(onReadDataCallback);
    }

    public void startScan(CNScanCallback cnScanCallback) {
        CNBluetoothManager.getInstance(context.getApplicationContext()).startScan(scanTimeout, cnScanCallback);
    }

    public void disconnectAll() {
        List<BluetoothDevice> connectedDeviceList = CNBluetoothManager.getInstance(context.getApplicationContext()).getAllConnectedDevices();
        // A null or empty list of connected devices means nothing is disconnected.
        if (connectedDeviceList != null && connectedDeviceList.size() > 0) {
            for (BluetoothDevice device : connectedDeviceList) {
                CNBluetoothManager.getInstance(context.getApplicationContext()).disconnect(device);
            }
        }
    }

    @Override
    public void start() {
        // 跳转到设备选择界面
        Intent intent = new Intent(context, BluetoothDeviceListActivity.class);
        // The intent carries no extras; the activity gets its devices from the manager itself.
        context.startActivity(intent);
    }

    @Override
    public void stop() {
        // 断开蓝牙连接
        disconnectAll();
    }

    @Override
    public void pause() {
        // pause and resume toggle the manager with enable(false) and enable(true).
        CNBluetoothManager.getInstance(context.getApplicationContext()).enable(false);
    }

    @Override
    public void resume() {
        CNBluetoothManager.getInstance(context.getApplicationContext()).enable(true);
    }

    /**
     * Routes the boolean to the success or the fail method, and does nothing when no callback is
     * set.
     */
    public void onScanStartCallback(boolean success, String msg) {
        if (callback != null) {
            if (success)
                callback.onScanStartSuccess(msg);
            else
                callback.onScanStartFail(msg);
        }
    }

    public void connectBleDevice(BluetoothDevice device) {
        if (device != null)
            CNBluetoothManager.getInstance(context.getApplicationContext()).connect(device);
    }

    public void disconnectBleDevice(BluetoothDevice device) {
        if (device != null)
            CNBluetoothManager.getInstance(context.getApplicationContext()).disconnect(device);
    }

    private final CNBluetoothConnectCallback connectCallback = new CNBluetoothConnectCallback() {
        @Override
        public void onConnectSuccess(BluetoothDevice device) {
            // 使用 EventBus 发布连接消息
            EventBus.getDefault().post(new ConnectionEvent(true, device));
            // A successful connect is reported twice: once with only the component name, and once
            // more with a map that holds the device under the key deviceObj.
            if (callback != null) {
                callback.onScanStartSuccess(getComponentName());

                Map<String, Object> customParameters = new HashMap<>();
                customParameters.put("deviceObj", device);
                callback.onScanStartSuccess(getComponentName(), customParameters);
            }
        }

        @Override
        public void onConnectFail(BluetoothDevice device, int status, String errorMsg) {
            // 使用 EventBus 发布连接消息
            EventBus.getDefault().post(new ConnectionEvent(false, device));
            // Only the manager's errorMsg is forwarded; the device and the status code do not
            // reach the callback.
            if (callback != null) {
                callback.onScanStartFail(errorMsg);
            }
        }
    };

    CNBluetoothDisconnectCallback disconnectCallback = new CNBluetoothDisconnectCallback() {
        @Override
        public void onDisconnected(BluetoothDevice device) {
            // 使用 EventBus 发布断开连接消息
            EventBus.getDefault().post(new DisconnectionEvent(device));
            // A disconnect is reported as onEnd, with the device under deviceObj, the same key the
            // connect path uses.
            if (callback != null) {
                Map<String, Object> customParameters = new HashMap<>();
                customParameters.put("deviceObj", device);
                callback.onEnd(getComponentName(), customParameters);
            }
        }
    };

    CNBluetoothOnReadDataCallback onReadDataCallback = new CNBluetoothOnReadDataCallback() {
        @Override
        public void onReadBarcodeData(String barcode) {
            if (callback != null) {
                // Null or empty barcodes are dropped. Each accepted read gets a fresh random UUID
                // as its unique id and passes through statistic before the callback receives it.
                if (!TextUtils.isEmpty(barcode)) {
                    OmnipotentScanResult.BarcodeResult barcodeResult = new OmnipotentScanResult.BarcodeResult();
                    barcodeResult.setBarcode(barcode);

                    OmnipotentScanResult scanResult = new OmnipotentScanResult();
                    scanResult.setScanUniqueId(UUID.randomUUID().toString());
                    scanResult.setBarcodeResult(barcodeResult);

                    statistic(scanResult);

                    callback.onScanResult(scanResult);
                }
            }
        }
    };

    @Override
    public String getComponentName() {
        // Fixed name that is passed with connect and disconnect reports.
        return "peripheral";
    }
}
