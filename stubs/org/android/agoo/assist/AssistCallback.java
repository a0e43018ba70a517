// Stand-in for the notification push SDK's vendor-channel callback: one method per phone maker.
package org.android.agoo.assist;

import android.content.Context;

public interface AssistCallback {
    void onRegisterHuawei(Context context, String appId);

    void onRegisterXiaomi(Context context, String appId, String appKey);

    void onRegisterOppo(Context context, String appKey, String appSecret);

    void onRegisterVivo(Context context);

    void onRegisterFlyme(Context context, String appId, String appKey);
}
