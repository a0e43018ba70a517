// Stand-in for the IM SDK: text content of a message.
package com.alibaba.android.ark;

import java.io.Serializable;
import java.util.HashMap;

public class AIMMsgTextContent implements Serializable {
    public String text;
    public HashMap<String, String> extension;

    public String getText() {
        return text;
    }
}
