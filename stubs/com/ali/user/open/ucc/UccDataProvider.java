// Stand-in for the member SDK's source of the app's user token (written by the app).
package com.ali.user.open.ucc;

import com.ali.user.open.core.callback.MemberCallback;

public interface UccDataProvider {

    void getUserToken(String scene, MemberCallback<String> callback);
}
