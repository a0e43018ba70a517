/*
 * Exercises OmnipotentScanView inside a plain host activity, switching its scan component through
 * ScanComponentStrategy while a Recorder logs every result and lifecycle event. The laser
 * component is driven by the PDA decode broadcast. The peripheral component is driven by a
 * Bluetooth LE scanner picked from BluetoothDeviceListActivity and connected through Robolectric's
 * GATT shadows. Switching must reuse a component that is already active and end the one left
 * behind, so its input no longer produces results.
 */
package com.milavan.wireless.android.sdk.omnipotent;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.milavan.wireless.android.sdk.omnipotent.bluetooth.BluetoothDeviceListActivity;
import com.milavan.wireless.android.sdk.omnipotent.component.IScanComponent;
import com.milavan.wireless.android.sdk.omnipotent.component.ScanComponentStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The multi-source scan view as the app's scan pages use it: PDA laser and Bluetooth scanner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OmnipotentScanTest {

    /**
     * Collects callbacks in arrival order; each event string is start, fail or end plus the unique
     * id, which these tests show is the component name, such as "start:laser".
     */
    static class Recorder implements IOmnipotentScanCallback {
        final List<OmnipotentScanResult> results = new ArrayList<>();
        final List<String> events = new ArrayList<>();

        @Override
        public void onScanResult(OmnipotentScanResult scanResult) {
            results.add(scanResult);
        }

        @Override
        public void onScanStartSuccess(String scanUniqueId) {
            events.add("start:" + scanUniqueId);
        }

        @Override
        public void onScanStartFail(String scanUniqueId) {
            events.add("fail:" + scanUniqueId);
        }

        @Override
        public void onEnd(String scanUniqueId, Map<String, Object> map) {
            events.add("end:" + scanUniqueId);
        }
    }

    /**
     * The broadcast action the laser component listens for; its barcode_string extra carries the
     * scanned text.
     */
    private static final String PDA_ACTION = "android.intent.ACTION_DECODE_DATA";

    /**
     * The view becomes the host's whole content and gets the recorder before any component is
     * switched in, so the first start event is captured.
     */
    private OmnipotentScanView pageWithScanView(Activity host, Recorder recorder) {
        OmnipotentScanView view = new OmnipotentScanView(host);
        host.setContentView(view);
        view.setScanCallback(recorder);
        return view;
    }

    @Test
    public void laserComponentDeliversThePdaBroadcastBarcode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        OmnipotentScanView view = pageWithScanView(host, recorder);

        view.switchScanComponent(ScanComponentStrategy.LASER_ONLY);
        // The surrounding spaces and newline check that the delivered barcode comes out trimmed.
        host.sendBroadcast(new Intent(PDA_ACTION).putExtra("barcode_string", " SF1002003 \n"));
        // Broadcast delivery is queued on the main looper, so it must be idled before the recorder
        // sees anything.
        ShadowLooper.idleMainLooper();

        assertEquals("laser", view.getCurrentComponentName());
        assertTrue(recorder.events.contains("start:laser"));
        assertEquals(1, recorder.results.size());
        assertEquals("SF1002003", recorder.results.get(0).getBarcodeResult().getBarcode());
        // The strategy name a plain laser read is expected to carry.
        assertEquals("CommonHandler", recorder.results.get(0).getBarcodeResult().getRegisterStrategyName());
    }

    @Test
    public void switchingReusesTheSameComponentAndStopsTheOneLeft() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        OmnipotentScanView view = pageWithScanView(host, recorder);
        view.switchScanComponent(ScanComponentStrategy.LASER_ONLY);
        IScanComponent laser = view.getScanComponent();

        // Switching to the strategy already active must keep the same component instance and add
        // no second child view.
        view.switchScanComponent(ScanComponentStrategy.LASER_ONLY);
        assertSame(laser, view.getScanComponent());
        assertEquals(1, view.getChildCount());

        view.switchScanComponent(ScanComponentStrategy.CAMERA_ONLY);
        // Sent after the switch to camera; a laser receiver still registered would turn this into
        // a result.
        host.sendBroadcast(new Intent(PDA_ACTION).putExtra("barcode_string", "SF1"));
        ShadowLooper.idleMainLooper();

        assertEquals("camera", view.getCurrentComponentName());
        // Leaving the laser must produce its end event.
        assertTrue(recorder.events.contains("end:laser"));
        assertTrue("the laser left behind no longer scans", recorder.results.isEmpty());
    }

    @Test
    public void bluetoothScannerPickedFromTheDeviceListSendsItsBarcodes() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the location and Bluetooth runtime permissions up front lets the peripheral
        // component go on without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Marks the shadow adapter as enabled before switching, as on a device with Bluetooth on.
        shadowOf(adapter).setEnabled(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        OmnipotentScanView view = pageWithScanView(host, recorder);

        view.switchScanComponent(ScanComponentStrategy.PERIPHERAL_ONLY);
        // Choosing the peripheral strategy is expected to open the device list screen from the
        // host.
        Intent listIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(BluetoothDeviceListActivity.class.getName(), listIntent.getComponent().getClassName());
        ActivityController<BluetoothDeviceListActivity> list = Robolectric.buildActivity(BluetoothDeviceListActivity.class, listIntent).setup();

        // The scanner advertises itself.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // Takes the LE scan callback the device list registered and feeds it one advertisement
        // from the device, at an RSSI of -50.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        ShadowLooper.idleMainLooper();
        RecyclerView rows = list.get().findViewById(com.milavan.wireless.android.sdk.omnipotent.R.id.omnipotent_scan_recycler_view);
        // A RecyclerView creates its rows only during measure and layout, so the first row exists
        // only after these calls.
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();

        // The scanner accepts the connection and then notifies a scanned line.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // Reports the connection as established, then the services as discovered, the order a real
        // GATT exchange follows.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        // The characteristic has a random UUID and the notify property; the component is expected
        // to take its value whatever the UUID.
        BluetoothGattCharacteristic line = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The trailing CR LF must be stripped from the delivered barcode.
        line.setValue("SF7788\r\n".getBytes());
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, line);
        ShadowLooper.idleMainLooper();

        // A successful connection must close the list screen and start the peripheral component.
        assertTrue(list.get().isFinishing());
        assertTrue(recorder.events.contains("start:peripheral"));
        assertEquals(1, recorder.results.size());
        assertEquals("SF7788", recorder.results.get(0).getBarcodeResult().getBarcode());
    }
}
