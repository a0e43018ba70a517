/*
 * Holds at most one LinkFilter in a process-wide singleton and passes the pre- and post-call hooks
 * on to it. Callers get the manager through getInstance, register a filter, and then call
 * runPreFilter before and runPostFilter after a link call.
 */
package com.milavan.tmsx.app.android.linkfilter;

import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;

public class LinkFilterManager {

    private static LinkFilterManager instance;

    private LinkFilter linkFilter;

    private LinkFilterManager() {

    }

    public static LinkFilterManager getInstance() {
        if (null == instance) {
            synchronized (LinkFilterManager.class) {
                instance = new LinkFilterManager();
            }
        }
        return instance;
    }


    /**
     * Only one filter is kept, so a later registration replaces the earlier one.
     */
    public void registerFilter(LinkFilter linkFilter) {
        this.linkFilter = linkFilter;
    }

    public void runPreFilter(LinkRequest.Builder builder) {
        // With no filter registered, both run methods do nothing.
        if (null != linkFilter) {
            linkFilter.preFilter(builder);
        }
    }

    public void runPostFilter(LinkRequest request, LinkResponse response) {
        if (null != linkFilter) {
            linkFilter.postFilter(request, response);
        }
    }

}
