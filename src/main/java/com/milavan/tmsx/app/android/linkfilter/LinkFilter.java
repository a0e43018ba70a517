/*
 * Defines a hook pair around a link call: one may change the request builder before sending, the
 * other sees the request and response afterwards.
 */
package com.milavan.tmsx.app.android.linkfilter;

import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;

public interface LinkFilter {

    void preFilter(LinkRequest.Builder builder);

    void postFilter(LinkRequest request, LinkResponse response);

}
