// Stand-in for the IM SDK: image content of a message.
package com.alibaba.android.ark;

import java.io.Serializable;
import java.util.HashMap;

public class AIMMsgImageContent implements Serializable {
    public String localPath;
    public AIMMsgImageCompressType type;
    public AIMMsgImageFileType fileType;
    public String mimeType;
    public HashMap<String, String> extension;
}
