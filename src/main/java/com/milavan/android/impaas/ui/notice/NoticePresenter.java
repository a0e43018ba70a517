/*
 * Presenter for NoticeActivity that adds nothing to AbsChatPresenter beyond passing on the view
 * and conversation id.
 */
package com.milavan.android.impaas.ui.notice;

import com.milavan.android.impaas.ui.chat.AbsChatPresenter;
import com.milavan.android.impaas.ui.chat.AbsChatView;

public class NoticePresenter extends AbsChatPresenter {

    public NoticePresenter(AbsChatView view, String cid) {
        super(view, cid);
    }
}
