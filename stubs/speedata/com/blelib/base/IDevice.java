// Stand-in for the BLE scale/dimensioner library: a connected device.
package speedata.com.blelib.base;

public interface IDevice {
    String getAddress();

    String getName();

    /** One of BluetoothProfile's STATE_* values. */
    int getState();
}
