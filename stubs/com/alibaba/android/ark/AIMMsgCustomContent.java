// Stand-in for the IM SDK: custom content of a message (title, summary, JSON payload).
package com.alibaba.android.ark;

import java.io.Serializable;

public class AIMMsgCustomContent implements Serializable {
    public int type;
    public String title;
    public String summary;
    public byte[] binaryData = new byte[0];

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
