/*
 * Outcome of IImageService.multiCamera: a list of per-photo maps, or an integer code and a
 * message.
 */
package com.milavan.wireless.hybridx.ecology.api.image.listener;

import java.util.ArrayList;
import java.util.Map;

public interface MutilCameraListener {

    /** One map per photo; "path" holds its local file. */
    void onSuccess(ArrayList<Map<String, Object>> dataList);

    void onFail(int errorCode, String errorMessage);
}
