// Stand-in for the IM SDK: result of creating a single conversation.
package com.alibaba.android.ark;

public interface AIMConvCreateSingleConvListener {
    void OnSuccess(AIMConversation conversation);

    void OnFailure(AIMError error);
}
