// Stand-in for the IM SDK: what one user's manager keeps on the device, saved as JSON under the data path.
package com.alibaba.android.ark;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class AIMLocalStore {
    public ArrayList<AIMConversation> conversations = new ArrayList<AIMConversation>();
    public HashMap<String, ArrayList<AIMMessage>> messages = new HashMap<String, ArrayList<AIMMessage>>();
    public long lastTime;

    static AIMLocalStore load(File file) {
        if (file != null && file.isFile()) {
            try {
                FileInputStream in = new FileInputStream(file);
                try {
                    byte[] data = new byte[(int) file.length()];
                    int read = 0;
                    while (read < data.length) {
                        int n = in.read(data, read, data.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                    AIMLocalStore store = JSON.parseObject(new String(data, 0, read, "UTF-8"), AIMLocalStore.class);
                    if (store != null) {
                        return store;
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                AIMEngine.log(3, "cannot read " + file + ": " + e);
            }
        }
        return new AIMLocalStore();
    }

    void save(File file) {
        if (file == null) {
            return;
        }
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            AIMEngine.log(3, "cannot write " + file + ": " + e);
        }
    }

    /** A time later than every one handed out before, so paging by time never skips a message. */
    long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    AIMConversation find(String cid) {
        for (AIMConversation conv : conversations) {
            if (conv.cid != null && conv.cid.equals(cid)) {
                return conv;
            }
        }
        return null;
    }

    ArrayList<AIMMessage> messagesOf(String cid) {
        ArrayList<AIMMessage> list = messages.get(cid);
        if (list == null) {
            list = new ArrayList<AIMMessage>();
            messages.put(cid, list);
        }
        return list;
    }
}
