/*
 * Loads local conversations in pages of 50, and removes or pins conversations, through the current
 * IM manager's conversation service, passing results to the view. The offset field counts the
 * conversations delivered since the last refresh, so a non-refresh load continues from there. A
 * refresh resets it to 0, each loaded page adds its size, and each successful removal subtracts
 * one.
 */
package com.milavan.android.impaas.ui.session;

import com.alibaba.android.ark.AIMConvGetConvListener;
import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMConvSetTopListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.milavan.android.impaas.IM;
import com.milavan.android.impaas.ui.base.IPresenter;

import java.util.ArrayList;

public class SessionPresenter extends IPresenter<AbsSessionView> {

    private static final int SIZE = 50;
    /**
     * Start index for the next local query; it is kept equal to the number of conversations
     * currently in the view's list.
     */
    private int offset = 0;

    public SessionPresenter(AbsSessionView absSessionView) {
        super(absSessionView);
    }

    public void loadConversation(final boolean refresh) {
        if (refresh) {
            // Resetting before the query makes a refresh always fetch from the first conversation.
            offset = 0;
        }
        try {
            IM.getInstance().getCurrentManager().GetConvService().ListLocalConversationsWithOffset(offset, SIZE, new AIMConvGetConvListener() {
                @Override
                public void OnSuccess(ArrayList<AIMConversation> aimConversations) {
                    // Example: a refresh returns 50, so offset becomes 50. A later load asks for
                    // 50 more starting at 50, and returning 20 brings it to 70.
                    offset = offset + aimConversations.size();
                    if (refresh) {
                        mView.refreshData(aimConversations);
                    } else {
                        mView.moreData(aimConversations);
                    }
                }

                @Override
                public void OnFailure(AIMError error) {
                    // null stops the spinner and keeps the list shown.
                    mView.refreshData(null);
                }
            });
        } catch (Exception e) {
            // Any exception while reaching the service or starting the query is reported like a
            // failed load, so the view still stops its spinner.
            e.printStackTrace();
            mView.refreshData(null);
        }
    }

    public void removeConversation(final AIMConversation aimConversation) {
        try {
            IM.getInstance().getCurrentManager().GetConvService().RemoveLocalConversation(aimConversation.getCid(), new AIMConvServiceCompleteListener() {
                @Override
                public void OnSuccess() {
                    mView.removeConversation(aimConversation);
                    // Keeps offset matched to the shortened list. With 50 loaded and one removed,
                    // the next page starts at 49, so no conversation is skipped.
                    offset = offset - 1;
                }

                @Override
                public void OnFailure(AIMError aimError) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTop(AIMConversation aimConversation) {
        // The flag passed is true only when the conversation's top rank is 0, so the request is
        // based on its current pin state.
        IM.getInstance().getCurrentManager().GetConvService().SetTop(aimConversation.getCid(), aimConversation.getTopRank() == 0, new AIMConvSetTopListener() {
            @Override
            public void OnSuccess(long l) {
                // The view reloads the first page to reflect the new order.
                mView.setTop();
            }

            @Override
            public void OnFailure(AIMError aimError) {

            }
        });
    }
}
