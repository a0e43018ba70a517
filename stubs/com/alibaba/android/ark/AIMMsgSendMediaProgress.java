// Stand-in for the IM SDK: upload progress of a media message.
package com.alibaba.android.ark;

public class AIMMsgSendMediaProgress {
    public String cid;
    public String mid;
    public double progress;

    public AIMMsgSendMediaProgress(String cid, String mid, double progress) {
        this.cid = cid;
        this.mid = mid;
        this.progress = progress;
    }
}
