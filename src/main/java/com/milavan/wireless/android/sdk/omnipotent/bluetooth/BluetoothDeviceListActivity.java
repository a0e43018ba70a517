/*
 * Shows a list of Bluetooth devices the user can connect to or disconnect from. The list starts
 * with the devices the shared CNBluetoothManager reports as connected, then fills with the results
 * of a 6000 ms scan. The deviceList field is the single list the adapter renders, so every
 * callback changes it in place and then calls notifyDataSetChanged. Permissions are requested in
 * onStart, and the list is refreshed in onResume and from the refresh button only when every entry
 * of the permission array is granted. Connect and disconnect outcomes come back through EventBus
 * on the main thread; they hide the progress overlay, and a successful connect closes the screen.
 */
package com.milavan.wireless.android.sdk.omnipotent.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.milavan.wireless.android.sdk.bluetooth.CNBluetoothManager;
import com.milavan.wireless.android.sdk.bluetooth.CNScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.R;
import com.milavan.wireless.android.sdk.omnipotent.event.ConnectionEvent;
import com.milavan.wireless.android.sdk.omnipotent.event.DisconnectionEvent;
import com.milavan.wireless.android.sdk.omnipotent.event.ScanStartedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothDeviceListActivity extends Activity {

    private RecyclerView recyclerView;
    private ArrayList<BluetoothDevice> deviceList = new ArrayList<>();
    private BluetoothDeviceAdapter deviceAdapter;
    private RelativeLayout progressBarLayout;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to
     * requestLocationPermission.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1112;
    private String[] permissions = null;
    private View.OnClickListener startScanClickListener;

    /**
     * Picks the permission set by platform level. From API level S (Android 12) the three
     * Bluetooth runtime permissions join the two location ones, giving five entries; below it only
     * the two location permissions are used.
     */
    public BluetoothDeviceListActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.BLUETOOTH_SCAN,
                                            android.Manifest.permission.BLUETOOTH_ADVERTISE,
                                            android.Manifest.permission.BLUETOOTH_CONNECT,};
        } else {
            permissions = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,};
        }
        // Acts as a toggle: it stops a running scan, or, when no scan runs, empties the shared
        // list and redraws the adapter.
        startScanClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CNBluetoothManager.getInstance(getApplicationContext()).isScanning()) {
                    CNBluetoothManager.getInstance(getApplicationContext()).stopScan();
                } else {
                    deviceList.clear();
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * initView and initRecyclerView run before registering with EventBus, so the overlay and
     * adapter exist before any event handler touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omnipotent_scan_bluetooth_device_list);

        // 初始化视图
        initView();
        // 初始化 RecyclerView
        initRecyclerView();
        // 注册 EventBus
        EventBus.getDefault().register(this);
    }

    private void initView() {
        progressBarLayout = findViewById(R.id.omnipotent_scan_progress_bar_layout);
        findViewById(R.id.omnipotent_scan_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭当前页面
                finish();
            }
        });

        findViewById(R.id.omnipotent_refresh_device_list_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without every permission the tap does nothing; the permission prompt is raised
                // only from onStart.
                if (hasPermission(BluetoothDeviceListActivity.this, permissions)) {
                    // 加载已连接的设备
                    loadConnectedDevice();
                    // 开始扫描
                    startScan();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen prompts again if any permission is
        // missing.
        if (!hasPermission(this, permissions)) {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until all permissions are granted; after that, each resume reloads connected
        // devices and starts a new scan.
        if (hasPermission(this, permissions)) {
            // 加载已连接的设备
            loadConnectedDevice();
            // 扫描 Bluetooth 设备
            startScan();
        }
    }

    private void loadConnectedDevice() {
        // A null or empty result leaves the list and the adapter untouched.
        List<BluetoothDevice> connectedDeviceList = CNBluetoothManager.getInstance(getApplicationContext()).getAllConnectedDevices();
        if(connectedDeviceList != null && connectedDeviceList.size() > 0){
            for(BluetoothDevice device : connectedDeviceList){
                if(deviceList == null)
                    deviceList = new ArrayList<>();

                // BluetoothDevice equality compares addresses, so a device already in the list is
                // not added a second time.
                if(deviceList.contains(device) == false)
                    deviceList.add(device);
            }

            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void startScan(){
        // Any running scan is stopped before a new one starts with a 6000 timeout; the list is not
        // cleared, so earlier entries stay visible.
        if(CNBluetoothManager.getInstance(getApplicationContext()).isScanning())
            CNBluetoothManager.getInstance(getApplicationContext()).stopScan();

        CNBluetoothManager.getInstance(getApplicationContext()).startScan(6000, new CNScanCallback() {
            @Override
            public void onScanStarted(boolean success, String errorMsg) {
                if(success) {
                    // The start outcome is posted on EventBus in both cases, but only a successful
                    // start shows the overlay, which onScanFinished hides again.
                    EventBus.getDefault().post(new ScanStartedEvent(true, errorMsg));

                    // 显示进度条
                    showProgressBar();
                } else {
                    EventBus.getDefault().post(new ScanStartedEvent(false, errorMsg));
                }
            }

            @Override
            public void onScanResult(BluetoothDevice device) {
                if(deviceList == null)
                    deviceList = new ArrayList<>();

                // A device seen again replaces its entry at the same index, and a new device is
                // appended. Example: with the list [A, B] and B reported again, index 1 is
                // overwritten and the size stays 2.
                int index = deviceList.indexOf(device);
                if(index >= 0) {
                    deviceList.set(index, device);
                } else {
                    deviceList.add(device);
                }
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onBatchScanResults(List<BluetoothDevice> scanResults) {
                if(deviceList == null)
                    deviceList = new ArrayList<>();

                // Applies the same replace-or-append merge as onScanResult to each device, then
                // redraws once for the whole batch.
                for(BluetoothDevice device : scanResults) {
                    int index = deviceList.indexOf(device);
                    if (index >= 0) {
                        deviceList.set(index, device);
                    } else {
                        deviceList.add(device);
                    }
                }
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScanFinished() {
                // 隐藏进度条
                hideProgressBar();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionEvent(ConnectionEvent connectionEvent) {
        // A null event or device returns here with no redraw, and the overlay stays as it was.
        if(connectionEvent == null)
            return;

        if(connectionEvent.device == null)
            return;

        if(deviceAdapter != null)
            deviceAdapter.notifyDataSetChanged();

        // Success closes the screen, while failure keeps it open for another try; the overlay is
        // hidden in both cases.
        if(connectionEvent.success) {
            // 使用 finish() 方法关闭当前 Activity
            finish();
        }

        // 隐藏进度条
        hideProgressBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisconnectionEvent(DisconnectionEvent disconnectionEvent) {
        if(disconnectionEvent == null)
            return;

        if(disconnectionEvent.device == null)
            return;

        if(deviceAdapter != null)
            deviceAdapter.notifyDataSetChanged();

        // 隐藏进度条
        hideProgressBar();
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.omnipotent_scan_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this same deviceList instance, which is why every update changes
        // the list in place.
        deviceAdapter = new BluetoothDeviceAdapter(this, deviceList);

        // 在适配器中设置点击监听器
        deviceAdapter.setItemClickListener(new BluetoothDeviceAdapter.OnItemClickListener() {
            // Shows the overlay before connecting; onConnectionEvent hides it when the result
            // arrives.
            @Override
            public void onConnectClick(BluetoothDevice device) {
                // 显示进度条
                showProgressBar();

                // 连接
                CNBluetoothManager.getInstance(getApplicationContext()).connect(device);
            }

            // Shows the overlay before disconnecting; onDisconnectionEvent hides it when the
            // result arrives.
            @Override
            public void onDisconnectClick(BluetoothDevice device) {
                // 显示进度条
                showProgressBar();

                // 断开连接
                CNBluetoothManager.getInstance(getApplicationContext()).disconnect(device);
            }
        });

        recyclerView.setAdapter(deviceAdapter);
    }

    private void showProgressBar() {
        // 显示进度条和遮罩
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        // 隐藏进度条和遮罩
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the scan whenever the screen leaves view; onResume starts a new one on return.
        if(CNBluetoothManager.getInstance(getApplicationContext()).isScanning())
            CNBluetoothManager.getInstance(getApplicationContext()).stopScan();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so EventBus keeps no reference to a destroyed
        // activity.
        super.onDestroy();

        // 取消注册 EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // The parameter shadows the field, so this checks the array delivered with the result;
            // if any of those permissions is not granted, the screen closes.
            if (!hasPermission(this, permissions)) {
                // 未获得授权，退出 Activity
                finish();
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted and true only when all are
     * granted; an empty array gives true.
     */
    private boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
