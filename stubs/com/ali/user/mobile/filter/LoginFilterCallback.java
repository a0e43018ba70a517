// Stand-in for the login SDK's callback an app's login filter calls when its own step is done.
package com.ali.user.mobile.filter;

public interface LoginFilterCallback {

    void onSuccess();
}
