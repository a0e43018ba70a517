// Stand-in for the network layer's per-request callback: status and headers, body bytes, then the end.
package anetwork.channel.interceptor;

import java.util.List;
import java.util.Map;

import anet.channel.bytes.ByteArray;
import anetwork.channel.aidl.DefaultFinishEvent;

public interface Callback {

    void onResponseCode(int code, Map<String, List<String>> headers);

    void onDataReceiveSize(int index, int total, ByteArray buffer);

    void onFinish(DefaultFinishEvent event);
}
