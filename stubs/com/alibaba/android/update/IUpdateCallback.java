// Stand-in for the app updater's callback.
package com.alibaba.android.update;

import android.content.Context;

public interface IUpdateCallback {
    void onPreExecute(Context context);

    void execute(Context context, Object params);

    void onPostExecute(Context context, Object response);
}
