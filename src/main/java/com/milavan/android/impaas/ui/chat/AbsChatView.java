/*
 * Callbacks ChatActivity gives its presenter: replace messages, add older ones, confirm a send,
 * and hear message changes.
 */
package com.milavan.android.impaas.ui.chat;

import com.alibaba.android.ark.AIMMessage;
import com.milavan.android.impaas.IMInner;
import com.milavan.android.impaas.ui.base.IView;

import java.util.ArrayList;

public interface AbsChatView extends IView, IMInner.OnMsgChangeListener {
    void refreshData(ArrayList<AIMMessage> msgs);

    void moreData(ArrayList<AIMMessage> msgs);

    void onSendMsgSuccess();
}
