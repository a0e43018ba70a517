// Stand-in for the HybridX container contract (one page shown by WindVane or Weex 2).
package com.android.hxcontainer.container;

import android.app.Activity;

public interface IContainer {

    String getRouteKey();

    String getPageUrl();

    String getPageName();

    /** "windvane" or "weexv2". */
    String getContainerName();

    Activity getHostActivity();
}
