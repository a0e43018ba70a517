// Stand-in for the Nebula plugin contract: the actions it takes and how it handles them.
package com.alipay.mobile.h5container.api;

public interface H5Plugin {

    void onInitialize(H5CoreNode node);

    void onPrepare(H5EventFilter filter);

    /** Returns true to stop the event before any plugin handles it. */
    boolean interceptEvent(H5Event event, H5BridgeContext context);

    /** Returns true when the event was handled. */
    boolean handleEvent(H5Event event, H5BridgeContext context);

    void onRelease();
}
