// Stand-in for the IM SDK: a page of earlier messages, oldest first.
package com.alibaba.android.ark;

import java.util.ArrayList;

public interface AIMMsgListPreviousMsgsListener {
    void OnSuccess(ArrayList<AIMMessage> messages, boolean hasMore);

    void OnFailure(ArrayList<ArrayList<AIMMessage>> messages, AIMError error);
}
