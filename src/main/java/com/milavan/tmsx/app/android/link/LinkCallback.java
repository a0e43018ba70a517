/*
 * Receives the outcome of a BaseLinkBusiness request, together with the request itself, so one
 * callback can serve several requests.
 */
package com.milavan.tmsx.app.android.link;

import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;

public interface LinkCallback {
    /**
     * 请求成功
     *
     * @param linkResponse 请求到的数据
     */
    void onResponse(LinkRequest linkRequest, LinkResponse linkResponse);

    /**
     * 请求失败
     */
    void onError(LinkRequest linkRequest, String errorCode, String errorMessage);
}
