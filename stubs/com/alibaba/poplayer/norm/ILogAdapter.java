// Stand-in for the pop-layer SDK's log sink.
package com.alibaba.poplayer.norm;

public interface ILogAdapter {
    void Logi(String log, Object... fmtArgs);

    void Loge(String log);
}
