/*
 * Pages backwards through one conversation's messages, COUNT at a time, starting from the newest.
 * cursor holds the creation time of the oldest loaded message, and hasMore records whether the
 * last page was full. A refresh resets both before loading. Each page goes to the view's
 * refreshData or moreData, depending on the refresh flag.
 */
package com.milavan.android.impaas.ui.chat;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgListPreviousMsgsListener;
import com.milavan.android.impaas.IM;
import com.milavan.android.impaas.ui.base.IPresenter;

import java.util.ArrayList;

public abstract class AbsChatPresenter extends IPresenter<AbsChatView> {

    protected static final int COUNT = 20;
    protected String mCid;
    /**
     * Long.MAX_VALUE means start from the newest message.
     */
    protected long cursor = Long.MAX_VALUE;
    protected boolean hasMore = true;

    public AbsChatPresenter(AbsChatView view, String cid) {
        super(view);
        mCid = cid;
    }

    public void loadMessage(final boolean refresh){
        if(refresh){
            cursor = Long.MAX_VALUE;
            hasMore = true;
        }
        // After a short page, non-refresh loads do nothing until a refresh resets hasMore.
        if(!hasMore) return;
        IM.getInstance().getCurrentManager().GetMsgService().ListPreviousMsgs(mCid, cursor, COUNT,
                new AIMMsgListPreviousMsgsListener() {
                    @Override
                    public void OnSuccess(ArrayList<AIMMessage> aimMessages, boolean hasMoreMsgs) {
                        if (aimMessages == null) {
                            return;
                        }
                        System.out.println("========消息size：" + aimMessages.size());
                        // More pages are judged by page size, not by the SDK's hasMoreMsgs flag.
                        // With COUNT 20, a page of 20 keeps paging and a page of 7 stops it. If
                        // exactly 20 remain, one extra empty request is made.
                        if(aimMessages.size() < COUNT){
                            hasMore = false;
                        }else{
                            hasMore = true;
                        }

                        if(aimMessages.size() > 0) {
                            // The first message's time becomes the next cursor, so pages are taken
                            // as oldest first. An empty page leaves both the cursor and the view
                            // untouched.
                            cursor = aimMessages.get(0).getCreatedAt();
                            if (refresh) {
                                mView.refreshData(aimMessages);
                            } else {
                                mView.moreData(aimMessages);
                            }
                        }
                    }

                    @Override
                    public void OnFailure(ArrayList<ArrayList<AIMMessage>> arrayLists, AIMError aimError) {
                        // Failures are only printed; the view is not told and the cursor stays
                        // where it was.
                        System.out.println("========消息获取失败");
                    }
                });
    }
}
