// Stand-in for the IM SDK: what a new single (two-person) conversation is made of.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

public class AIMConvCreateSingleConvParam {
    public String appCid;
    public String bizType;
    public HashMap<String, String> ext;
    public ArrayList<AIMUserId> uids;
    public HashMap<String, String> ctxData;
    public boolean isLocal;
    public HashMap<String, String> userExtension;
    public HashMap<String, String> localExtension;

    public AIMConvCreateSingleConvParam(String appCid, String bizType, HashMap<String, String> ext,
            ArrayList<AIMUserId> uids, HashMap<String, String> ctxData, boolean isLocal,
            HashMap<String, String> userExtension, HashMap<String, String> localExtension) {
        this.appCid = appCid;
        this.bizType = bizType;
        this.ext = ext;
        this.uids = uids;
        this.ctxData = ctxData;
        this.isLocal = isLocal;
        this.userExtension = userExtension;
        this.localExtension = localExtension;
    }
}
