/*
 * Holds a single constant, UT, which HunterTrack stores under a record's "plans" key.
 */
package com.milavan.hunter.base;

/**
 * Extra channels an event is also sent to.
 */
public enum FlexPlan {
    UT
}
