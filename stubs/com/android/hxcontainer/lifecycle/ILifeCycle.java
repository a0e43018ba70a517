// Stand-in for the HybridX container lifecycle listener.
package com.android.hxcontainer.lifecycle;

import com.android.hxcontainer.container.IContainer;

public interface ILifeCycle {

    void onCreate(IContainer container);

    void onAppear(IContainer container);

    void onDisappear(IContainer container);

    void onDestroy(IContainer container);

    void onRenderSuccess(IContainer container, long loadTime);

    void onRenderException(IContainer container, String errCode, String errMsg);
}
