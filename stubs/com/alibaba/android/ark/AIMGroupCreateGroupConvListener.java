// Stand-in for the IM SDK: result of creating a group conversation.
package com.alibaba.android.ark;

public interface AIMGroupCreateGroupConvListener {
    void OnSuccess(AIMConversation conversation);

    void OnFailure(AIMError error);
}
