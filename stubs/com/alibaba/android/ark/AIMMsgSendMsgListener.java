// Stand-in for the IM SDK: progress and result of sending a message.
package com.alibaba.android.ark;

public interface AIMMsgSendMsgListener {
    void OnProgress(double progress);

    void OnSuccess(AIMMessage message);

    void OnFailure(AIMError error);
}
