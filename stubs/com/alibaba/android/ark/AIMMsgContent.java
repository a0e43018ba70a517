// Stand-in for the IM SDK: the content of a message, one of its kinds set.
package com.alibaba.android.ark;

import java.io.Serializable;

public class AIMMsgContent implements Serializable {
    public AIMMsgContentType contentType;
    public AIMMsgTextContent textContent;
    public AIMMsgImageContent imageContent;
    public AIMMsgCustomContent customContent;

    public AIMMsgContentType getContentType() {
        return contentType;
    }

    public AIMMsgTextContent getTextContent() {
        return textContent;
    }

    public AIMMsgCustomContent getCustomContent() {
        return customContent;
    }
}
