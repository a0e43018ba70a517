/*
 * Only nests the listener interface; the class itself holds no state or behaviour.
 */
package com.milavan.pickview.cp;

/**
 * Callbacks of a one-column picker.
 */
public class SinglePicker {

    public interface SinglePickerListener {
        void selected(int index);

        void onDrawFinish();
    }
}
