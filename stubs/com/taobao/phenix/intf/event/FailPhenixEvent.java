// Stand-in for the image loader's failure event.
package com.taobao.phenix.intf.event;

public class FailPhenixEvent {
    private final String mUrl;

    public FailPhenixEvent(String url) {
        mUrl = url;
    }
}
