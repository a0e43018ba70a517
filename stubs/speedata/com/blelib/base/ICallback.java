// Stand-in for the BLE scale/dimensioner library: told of a device's state, data and errors.
package speedata.com.blelib.base;

public interface ICallback {
    void notifyStateChanged(IDevice device, String command);

    void notifyData(IDevice device, String key, String data);

    void notifyError(IDevice device, String key, String error);
}
