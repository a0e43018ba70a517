/*
 * Public fields an app fills in before handing the config to the SDKs; getApplication still works
 * when only context was set, by casting its application context.
 */
package com.milavan.bgx.bgxcommon;

import android.app.Application;
import android.content.Context;

/**
 * Settings an app hands to the SDKs: context, environment, app key, version, channel id, and the
 * signer of requests.
 */
public abstract class AbsConfig {
    public Context context;
    public Application application;
    public SDKEnv evn;
    public String appKey;
    public String appVersion;
    public String ttid;
    public String channel;
    public boolean debug;
    public IBlackBoxes blackBoxes;

    /** The application given, else the one of the context. */
    public Application getApplication() {
        if (application == null && context != null) {
            // An app's application context is its Application object, which is what makes this
            // cast hold.
            return (Application) context.getApplicationContext();
        }
        return application;
    }
}
