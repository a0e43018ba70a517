/*
 * Callbacks through which MNMtopRequest reports either a parsed typed response or a failure code,
 * message and headers.
 */
package com.milavan.operate.mtop;

import java.util.List;
import java.util.Map;

public interface MtopListener<T extends MtopResponse> {

    void onSuccess(T data, Map<String,List<String>> headerMap);

    void onFail(String code, String message,Map<String,List<String>> headerMap);
}
