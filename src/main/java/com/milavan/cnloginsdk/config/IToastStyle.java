/*
 * Lets a caller supply how a message is shown for a duration.
 */
package com.milavan.cnloginsdk.config;

import android.content.Context;

public interface IToastStyle {
    void toast(Context context,String msg,int duration);
}
