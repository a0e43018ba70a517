/*
 * Sends an implicit broadcast with the given action and the bundle's extras; a null context sends
 * nothing, and a null bundle sends the intent without extras.
 */
package com.milavan.sdk.base.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BroadcastUtils {

    public  static void send(Context context,String broadcastName,Bundle bundle){
        if (null!=context){
            Intent intent=new Intent(broadcastName);
            if (null!=bundle){
                intent.putExtras(bundle);
            }
            context.sendBroadcast(intent);
        }
    }
}
