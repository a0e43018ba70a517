// Stand-in for the IM SDK: result of pinning; gives the new pin rank (0 = not pinned).
package com.alibaba.android.ark;

public interface AIMConvSetTopListener {
    void OnSuccess(long topRank);

    void OnFailure(AIMError error);
}
