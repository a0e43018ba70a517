/*
 * Success hands over the RPSDK audit state; failure reports a text code and message.
 */
package com.milavan.cnloginsdk.model;

import com.alibaba.security.rp.RPSDK;

/**
 * Outcome of a real-person verification.
 */
public interface CnMemberRpAuthCallback {
    void onSuccess(RPSDK.AUDIT audit);

    void onFailed(String code, String message);
}
