/*
 * Sends an outgoing message through the current manager's message service. Progress, success and
 * failure each show a toast on the view's context and print a line to standard output. Only
 * success calls back into the view, through onSendMsgSuccess, so a failed send leaves the view's
 * state unchanged.
 */
package com.milavan.android.impaas.ui.chat;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;
import com.milavan.android.impaas.IM;
import com.milavan.android.impaas.util.ToastUtil;

import java.util.HashMap;

public class ChatPresenter extends AbsChatPresenter {
    public ChatPresenter(AbsChatView view, String conversationId) {
        super(view, conversationId);
    }

    public void sendMessage(AIMMsgSendMessage msg) {
        // Each OnProgress call shows its own toast. The last argument is an empty map.
        IM.getInstance().getCurrentManager().GetMsgService().SendMessage(msg, new AIMMsgSendMsgListener() {
            @Override
            public void OnProgress(double v) {
                System.out.println("========发送中");
                ToastUtil.show(mView.getBaseContext(), "发送中");
            }

            @Override
            public void OnSuccess(AIMMessage aimMessage) {
                System.out.println("========发送成功");
                ToastUtil.show(mView.getBaseContext(), "发送成功");
                mView.onSendMsgSuccess();
            }

            @Override
            public void OnFailure(AIMError aimError) {
                System.out.println("========发送失败，error:" + aimError);
                ToastUtil.show(mView.getBaseContext(), "发送失败：" + aimError);
            }
        }, new HashMap<String, String>());
    }
}
