/*
 * Declared TYPE_SCAN then TYPE_TWINKLE, which fixes their ordinals as 0 and 1.
 */
package com.milavan.wireless.android.barcodescancamera.preview;

/**
 * How the finder draws its laser line: sweeping through the frame, or blinking in its middle.
 */
public enum LaserType {
    TYPE_SCAN,
    TYPE_TWINKLE
}
