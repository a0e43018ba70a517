// Stand-in for the IM SDK: result of starting the engine.
package com.alibaba.android.ark;

public interface AIMEngineStartListener {
    void onSuccess();

    void onFailure(AIMError error);
}
