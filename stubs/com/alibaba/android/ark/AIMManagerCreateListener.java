// Stand-in for the IM SDK: result of creating a user's manager.
package com.alibaba.android.ark;

public interface AIMManagerCreateListener {
    void onSuccess(AIMManager manager);

    void onFailure(AIMError error);
}
