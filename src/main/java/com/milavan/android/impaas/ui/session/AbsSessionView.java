/*
 * Contract for the conversation-list view: it takes the IM conversation, message and login
 * callbacks, and it receives full refreshes, appended pages, single removals and pin notices from
 * the presenter.
 */
package com.milavan.android.impaas.ui.session;

import com.alibaba.android.ark.AIMConversation;
import com.milavan.android.impaas.IMInner;
import com.milavan.android.impaas.ui.base.IView;

import java.util.ArrayList;

public interface AbsSessionView extends IView, IMInner.OnConvChangeListener, IMInner.OnMsgChangeListener, IMInner.OnLoginListener {

    void refreshData(ArrayList<AIMConversation> aimMessages);

    void moreData(ArrayList<AIMConversation> aimMessages);

    void removeConversation(AIMConversation aimConversation);

    void setTop();

}
