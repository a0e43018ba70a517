/*
 * Declares one method through which a caller supplies an ActivityLifecycleCallbacks instance.
 */
package com.milavan.tmsx.app.android.base.swipeback;

import android.app.Application;

/**
 * 暴露给外面注册或反注册lifecycleCallback的接口
 *
 */
public interface ActivityInterface {

    void setActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks lifecycleCallback);
}
