/*
 * Abstract contract with no state or behaviour of its own; hosts call these three methods and the
 * subclass decides how each is done.
 */
package com.milavan.sdk;

import android.app.Activity;

/**
 * What a host asks of the courier SDK: open the order-taking home, open a page, tell whether a
 * user is signed in. CourierSDK is the implementation.
 */
public abstract class CNCourierSDK {

    public abstract void navigateToTakingOrder(Activity activity);

    public abstract void navigateToPage(Activity activity, String pageUrl);

    public abstract boolean isLogin();
}
