/*
 * Adapts the not-found callback into a URL callback: the Uri is passed on as its string form and
 * the bundle argument is dropped.
 */
package com.milavan.phoenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public abstract class HttpTargetFoundObserver implements TargetNotFoundObserver {

    @Override
    public void onTargetNotFound(Context context, Uri handleName, Bundle bundle, Integer reqCode) {
        onHandleURL(context, handleName.toString(), reqCode);
    }

    public abstract void onHandleURL(Context context, String url, Integer reqCode);

}
