/*
 * One callback carrying the context, the handle as a Uri, the bundle, and a boxed request code.
 */
package com.milavan.phoenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Told when a request names a handle that no target is bound to.
 */
public interface TargetNotFoundObserver {
    void onTargetNotFound(Context context, Uri handleName, Bundle bundle, Integer reqCode);
}
