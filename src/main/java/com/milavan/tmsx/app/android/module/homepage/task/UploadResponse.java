/*
 * Reply type for UploadBusiness requests; getData always returns null, so no payload is read.
 */
package com.milavan.tmsx.app.android.module.homepage.task;

import com.milavan.tmsx.middleware.mtop.BaseResponse;

public class UploadResponse extends BaseResponse {

    @Override
    public Object getData() {
        return null;
    }
}
