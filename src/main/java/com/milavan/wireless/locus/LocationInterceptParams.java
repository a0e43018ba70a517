package com.milavan.wireless.locus;

/**
 * What is known about a fix when it is about to be saved.
 */
public class LocationInterceptParams {
    /** The fix came while the app works (inside the work time). */
    public boolean inWorkTime;
    /** Metres from the previously saved fix (-1 for the first). */
    public float distance = -1;
}
