// Stand-in for the IM SDK: receives the SDK's log lines.
package com.alibaba.android.ark;

public interface AIMLogHandler {
    void OnLog(int level, String text);
}
