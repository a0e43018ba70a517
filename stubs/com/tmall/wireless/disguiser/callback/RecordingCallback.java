// Stand-in for the debug network-mock tool: a callback that keeps the response (code, headers, body) for the callbacks built on it.
package com.tmall.wireless.disguiser.callback;

import com.tmall.wireless.disguiser.util.ByteUtil;
import com.tmall.wireless.disguiser.util.TMDisguiserUtil;

import java.util.List;
import java.util.Map;

import anet.channel.bytes.ByteArray;
import anetwork.channel.interceptor.Callback;

abstract class RecordingCallback implements Callback {
    protected final Callback target;
    protected int responseCode;
    protected String responseHeader = "{}";
    protected byte[] responseBody = new byte[0];

    RecordingCallback(Callback target) {
        this.target = target;
    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> headers) {
        responseCode = code;
        responseHeader = TMDisguiserUtil.parseToJson(headers);
        target.onResponseCode(code, headers);
    }

    @Override
    public void onDataReceiveSize(int index, int total, ByteArray buffer) {
        if (buffer != null) {
            responseBody = ByteUtil.byteMerger(responseBody, buffer.getBuffer());
        }
    }

    /** Hands the whole kept body on in one piece. */
    protected void deliver(byte[] body) {
        target.onDataReceiveSize(0, body.length, ByteArray.wrap(body));
    }
}
