/*
 * A success flag plus a nested payload, both with Lombok-generated accessors.
 */
package com.milavan.cnloginsdk.model;

import lombok.Data;

/**
 * Masked number of the SIM and the carrier protocol shown before a one-key login.
 */
@Data
public class OneKeySimResult {
    private boolean success;
    private Data data;

    /**
     * Fully qualified because the nested class name Data shadows the imported annotation.
     */
    @lombok.Data
    public static class Data {
        private String phoneNumber;
        private String protocolName;
        private String protocolURL;
    }
}
