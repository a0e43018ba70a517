/*
 * Holds the seal check reply: the LinkResponse base carries the call status and data holds the
 * SealResult, which is null when the reply has none.
 */
package com.milavan.tmsx.app.android.link.response;

import com.milavan.android.link.LinkResponse;
import com.milavan.tmsx.app.android.data.seal.SealResult;

/**
 * 封条校验结果：TMS_Y2_CHECK_SEAL_CODE_LIST 的返回
 */
public class CheckSealDataResponse extends LinkResponse {
    private SealResult data;

    public SealResult getData() {
        return data;
    }

    public void setData(SealResult data) {
        this.data = data;
    }
}
