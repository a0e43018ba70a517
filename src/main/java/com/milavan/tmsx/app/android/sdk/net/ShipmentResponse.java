/*
 * Narrows getData to TransportResult so callers read the task list without a cast; data is null
 * when the reply has none.
 */
package com.milavan.tmsx.app.android.sdk.net;

import com.milavan.tmsx.app.android.sdk.dto.TransportResult;
import com.milavan.tmsx.app.android.sdk.mtop.BaseResponse;

/**
 * Reply of shipment.query: the driver's transport tasks.
 */
public class ShipmentResponse extends BaseResponse {

    private TransportResult data;

    @Override
    public TransportResult getData() {
        return data;
    }

    public void setData(TransportResult data) {
        this.data = data;
    }
}
