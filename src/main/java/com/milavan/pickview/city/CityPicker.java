/*
 * Only wraps the listener interface. In CityPickerView, onDrawFinish follows the first dialog's
 * show and selected follows a tap.
 */
package com.milavan.pickview.city;

/**
 * Callbacks of the province/city picker.
 */
public class CityPicker {

    public interface CityPickerListener {
        void onDrawFinish();

        void selected(String companyId, String cityCode, String countryCode, String province, String city);
    }
}
