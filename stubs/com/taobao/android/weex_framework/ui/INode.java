// Stand-in for the Weex 2 framework SDK node of the platform render tree.
package com.taobao.android.weex_framework.ui;

public interface INode {

    int getNodeId();
}
