// Stand-in for the IM SDK: result of a conversation operation.
package com.alibaba.android.ark;

public interface AIMConvServiceCompleteListener {
    void OnSuccess();

    void OnFailure(AIMError error);
}
