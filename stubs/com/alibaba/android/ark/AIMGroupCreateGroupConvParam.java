// Stand-in for the IM SDK: what a new group conversation is made of.
package com.alibaba.android.ark;

import java.util.ArrayList;

public class AIMGroupCreateGroupConvParam {
    public ArrayList<AIMUserId> uids;
    public String title;
}
