package com.milavan.hunter.base;

/**
 * Custom statistics the host adds to tracking (none in this app).
 */
public interface StatsBehavior {
}
