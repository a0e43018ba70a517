// Stand-in for the Weex 2 framework SDK contract of a platform-rendered page root view.
package com.taobao.android.weex_framework.ui;

public interface IMUSView {

    void setRecycleWhenDetach(boolean recycle);

    void release(boolean recycle);
}
