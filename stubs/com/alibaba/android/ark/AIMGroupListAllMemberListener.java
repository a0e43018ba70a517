// Stand-in for the IM SDK: the members of a group, from the device and refreshed.
package com.alibaba.android.ark;

import java.util.ArrayList;

public interface AIMGroupListAllMemberListener {
    void OnLocal(ArrayList<AIMGroupMember> members);

    void OnRefresh(ArrayList<AIMGroupMember> members);

    void OnFailure(AIMError error);
}
