// Stand-in for the Weex 2 framework SDK listener that receives an instance's root view.
package com.taobao.android.weex_framework;

import android.view.View;

public interface IMUSOnCreateViewListener {

    void onCreateView(View view);
}
