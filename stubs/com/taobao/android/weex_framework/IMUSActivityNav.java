// Stand-in for the Weex 2 framework SDK navigation hook pages use to open and close screens.
package com.taobao.android.weex_framework;

import android.content.Context;

public interface IMUSActivityNav {

    boolean push(Context context, MUSInstance instance, String options);

    boolean pop(Context context, MUSInstance instance, String options);
}
