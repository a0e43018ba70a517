// Stand-in for the IM SDK: messages added to or removed from conversations.
package com.alibaba.android.ark;

import java.util.ArrayList;

public interface AIMMsgListener {
    void OnAddedMessages(ArrayList<AIMNewMessage> messages);

    void OnRemovedMessages(ArrayList<AIMMessage> messages);

    void OnStoredMessages(ArrayList<AIMMessage> messages);
}
