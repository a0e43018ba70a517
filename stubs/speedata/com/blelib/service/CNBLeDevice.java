// Stand-in for the BLE scale/dimensioner library: a mounted scale, known by its Bluetooth address.
package speedata.com.blelib.service;

import android.bluetooth.BluetoothProfile;

import speedata.com.blelib.base.IDevice;

public class CNBLeDevice implements IDevice {
    private final String address;
    private final String name;
    private volatile int state = BluetoothProfile.STATE_DISCONNECTED;

    public CNBLeDevice(String address, String name) {
        this.address = address;
        this.name = name;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
