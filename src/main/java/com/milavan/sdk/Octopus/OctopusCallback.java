/*
 * Single-method callback, so a lambda can stand for it.
 */
package com.milavan.sdk.Octopus;

/**
 * Receives the JS runner's answer to an Octopus request, as a JSON string.
 */
public interface OctopusCallback {
    void onResult(String result);
}
