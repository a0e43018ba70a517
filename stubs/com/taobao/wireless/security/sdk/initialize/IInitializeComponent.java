// Stand-in for the security SDK's start-up call.
package com.taobao.wireless.security.sdk.initialize;

import android.content.Context;

public interface IInitializeComponent {

    /** Returns 0 on success. */
    int initialize(Context context);
}
