// Stand-in for the Nebula listener that receives a page made with createPageAsync.
package com.alipay.mobile.h5container.api;

public interface H5PageReadyListener {

    void getH5Page(H5Page page);
}
