/*
 * Lombok data holder that pairs each document's link with its version, all as nullable strings
 * with generated accessors.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * Links and versions of the privacy policy and the service agreement.
 */
@Data
public class CnPrivacyAndServiceUrl {
    private String privacyUrl;
    private String privacyVersion;
    private String serviceUrl;
    private String serviceVersion;
}
