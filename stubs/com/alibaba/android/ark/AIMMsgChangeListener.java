// Stand-in for the IM SDK: changes of existing messages.
package com.alibaba.android.ark;

import java.util.ArrayList;

public interface AIMMsgChangeListener {
    void OnMsgSendMediaProgressChanged(AIMMsgSendMediaProgress progress);

    void OnMsgReadStatusChanged(ArrayList<AIMMessage> messages);

    void OnMsgStatusChanged(ArrayList<AIMMessage> messages);

    void OnMsgRecalled(ArrayList<AIMMessage> messages);

    void OnMsgUnreadCountChanged(ArrayList<AIMMessage> messages);

    void OnMsgExtensionChanged(ArrayList<AIMMessage> messages);

    void OnMsgUserExtensionChanged(ArrayList<AIMMessage> messages);

    void OnMsgLocalExtensionChanged(ArrayList<AIMMessage> messages);
}
