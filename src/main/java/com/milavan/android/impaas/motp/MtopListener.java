/*
 * Receives either a parsed response with headers, or a failure code, message and headers.
 */
package com.milavan.android.impaas.motp;

import java.util.List;
import java.util.Map;

public interface MtopListener<T extends MtopResponse> {
    void onSuccess(T response, Map<String, List<String>> headers);

    void onFail(String code, String msg, Map<String, List<String>> headers);
}
