// Stand-in for the IM SDK: changes of existing conversations.
package com.alibaba.android.ark;

import java.util.ArrayList;

public interface AIMConvChangeListener {
    void OnConvUnreadCountChanged(ArrayList<AIMConversation> convs);

    void OnConvStatusChanged(ArrayList<AIMConversation> convs);

    void OnConvDraftChanged(ArrayList<AIMConversation> convs);

    void OnConvTypingEvent(String cid, AIMConvTypingCommand command, AIMConvTypingMessageContent content);

    void OnConvLastMessageChanged(ArrayList<AIMConversation> convs);

    void OnConvNotificationChanged(ArrayList<AIMConversation> convs);

    void OnConvBizTypeChanged(ArrayList<AIMConversation> convs);

    void OnConvTopChanged(ArrayList<AIMConversation> convs);

    void OnConvClearMessage(ArrayList<AIMConversation> convs);

    void OnConvExtensionChanged(ArrayList<AIMConversation> convs);

    void OnConvUserExtensionChanged(ArrayList<AIMConversation> convs);

    void OnConvLocalExtensionChanged(ArrayList<AIMConversation> convs);

    void OnConvUTagsChanged(ArrayList<AIMConversation> convs);
}
