/*
 * Serves single-shot location requests. Each createOnceInstance call builds a new manager that
 * immediately creates the engine EngineUtil names for one-off fixes. startLocation asks that
 * engine for one fix delivered to the caller's listener, but returns without requesting when the
 * engine is null or location permissions are missing on API 23+.
 */
package com.milavan.wireless.locus.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocationListener;
import com.milavan.wireless.locus.location.engine.ILocationEngine;
import com.milavan.wireless.locus.util.EngineUtil;

public class OnceLocationManager {
    private final Context context;
	private ILocationEngine engine;

    private OnceLocationManager(Context context) {
        this.context = context;
        initLocationClient(context);
    }
    
    /**
     * Called only from the constructor, where engine is still null, so the first branch always
     * runs and the engine is created.
     */
    private void initLocationClient(Context context){
        String expectEngineName = EngineUtil.getExpectOnceEngineName(context);
        if (engine == null || engine.getEngineName() == null
                || !engine.getEngineName().equals(expectEngineName)) {
            if (engine != null) {
                engine.release();
            }
            engine = EngineUtil.createEngine(context, expectEngineName);
        } 
    }

    /**
     * When the engine is null or permissions are denied, this returns without any callback, so the
     * listener gets neither a fix nor an error.
     */
    public void startLocation(AMapLocationListener locationListener) {
    	if (engine == null) {
    		return ;
    	}
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            engine.requestOnce(locationListener);
        } else {
            engine.requestOnce(locationListener);
        }
    }
    
    public Context getContext() {
        return context;
    }
    
    public static OnceLocationManager createOnceInstance(Context context) {
        return new OnceLocationManager(context);
    }
}
