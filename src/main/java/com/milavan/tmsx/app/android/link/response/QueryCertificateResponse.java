/*
 * Exposes a certificate through the public field one, whose Serializable nested model holds only
 * an image URL.
 */
package com.milavan.tmsx.app.android.link.response;

import com.milavan.android.link.LinkResponse;

import java.io.Serializable;

public class QueryCertificateResponse extends LinkResponse {
    public CertificateModel one;

    public static class CertificateModel implements Serializable {
        public String imageUrl;
    }
}
