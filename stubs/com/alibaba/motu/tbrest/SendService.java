// Stand-in for the crash reporter's upload service settings; nothing is sent.
package com.alibaba.motu.tbrest;

public class SendService {
    private static final SendService sInstance = new SendService();
    public String host;

    public static SendService getInstance() {
        return sInstance;
    }
}
