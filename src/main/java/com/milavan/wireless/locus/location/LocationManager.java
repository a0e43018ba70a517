/*
 * Drives continuous tracking through a swappable ILocationEngine and forwards fixes to one
 * listener at a throttled rate. initLocationManager creates or reuses the engine, and
 * startLocation starts both the engine and an Rx timer. The engine callback only stores the newest
 * fix in lastAmapLocation. The timer, or a staleness check in the callback, hands that fix to
 * handleLocation. handleLocation limits delivery to one fix per lastInterval seconds, notifies the
 * listener and AIDL peer, re-evaluates work hours and appends a record to the recorder. Most
 * public methods return early until an engine reports itself initialised, so initLocationManager
 * must come first, and initRecorder must run before any records are written.
 */
package com.milavan.wireless.locus.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.milavan.recoder.CNRManager;
import com.milavan.recoder.CNRecoder;
import com.milavan.wireless.locus.ILocationAidlInterface;
import com.milavan.wireless.locus.LocationParams;
import com.milavan.wireless.locus.config.CNConfig;
import com.milavan.wireless.locus.config.TrackingConfig;
import com.milavan.wireless.locus.location.engine.ILocationEngine;
import com.milavan.wireless.locus.util.EngineUtil;
import com.milavan.wireless.locus.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LocationManager {
       
    private AMapLocationListener locationListener;
    private ILocationAidlInterface mILocationAidlInterface;
    private final Context context;
	private ILocationEngine engine;

    private static final String TAG = LocationManager.class.getSimpleName();
    /**
     * Set by the first getInstance call; the context given then is the one kept, and contexts
     * passed later are ignored.
     */
    private static LocationManager instance;
    /**
     * Wall-clock ms of the last fix forwarded by handleLocation. 0 means none yet, which disables
     * both the throttle and the staleness path, and it is reset to 0 whenever the timer is
     * disposed.
     */
    private long mLastHandleLocationTime;
    private AMapLocation lastAmapLocation;
    private Disposable mUploadSubscribe;
    /**
     * Tracking interval in seconds, since startLocation multiplies it by 1000 for ms. It sets the
     * timer period and the throttle window, and it is the value restored when work hours resume.
     */
    private int lastInterval = 0;


    public Context getContext() {
        return context;
    }

    public static LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
        }
        return instance;
    }

    private LocationManager(Context context) {
        this.context = context;
    }

    public boolean isInitLocationManager() {
        if (engine == null) {
            return false;
        }
        return engine.isInited();
    }

    /**
     * Reuses the current engine only when its name equals the expected name; otherwise it releases
     * the old engine and creates and initialises a new one. The internal callback is reattached on
     * every call, and the method always returns true.
     */
    public synchronized boolean initLocationManager(int interval) {
    	this.lastInterval = interval;
        String expectEngineName = EngineUtil.getExpectTrackingEngineName(context);
        if (engine == null || engine.getEngineName() == null
                || !engine.getEngineName().equals(expectEngineName)) {
            if (engine != null) {
                engine.release();
            }
            engine = EngineUtil.createEngine(context, expectEngineName);
            engine.initEngine();
        } else {
            if (!engine.isInited()) {
                engine.initEngine();
            }
        }
        engine.setLocationCallback(onInternalLocationListener);
        return true;
    }

    public synchronized void destroyLocationManager() {
        if (!isInitLocationManager()) {
            return;
        }
        try {
            if (engine != null) {
                engine.release();
            }
            if (mUploadSubscribe != null && !mUploadSubscribe.isDisposed()) {
            	mLastHandleLocationTime = 0;
                mUploadSubscribe.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "destroy location error:" + e.getMessage());
        }
    }

    public synchronized boolean startLocation() {
        if (!isInitLocationManager()) {
            return false;
        }
        // Sets a floor of 2 s: lastInterval 0 or 1 gives 2000 ms, and 30 gives 30000 ms.
        long fixInterval = Math.max(lastInterval, 2) * 1000L;

        // Disposing the previous timer keeps a restart from leaving two timers running. Resetting
        // the handle time lets the new timer's first tick pass the throttle.
        if (mUploadSubscribe != null && !mUploadSubscribe.isDisposed()) {
        	mLastHandleLocationTime = 0L;
            mUploadSubscribe.dispose();
        }
        LogUtil.d("TTTTT", "startLocation: ");
        // The first tick fires after 2 s, then one follows every fixInterval ms on the main
        // thread. A tick before any fix has arrived does nothing.
        mUploadSubscribe = Observable.interval(2000, fixInterval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        LogUtil.d("TTTTT", "handleLocation: " + String.valueOf(lastAmapLocation));
                        if (lastAmapLocation != null) {
                            handleLocation(lastAmapLocation);
                        }
                    }
                });
        if (mILocationAidlInterface != null) {
            try {
                mILocationAidlInterface.onStartLocation();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // If either permission is missing on API 23+, the method still returns true with the timer
        // running and the AIDL peer notified, but the engine is never started. Below API 23
        // permissions are granted at install, so the engine starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            engine.startLocation();
        } else {
            engine.startLocation();
        }
        return true;
    }

    public synchronized boolean stopLocation() {
        if (!isInitLocationManager()) {
            return false;
        }
        if (mILocationAidlInterface != null) {
            try {
                mILocationAidlInterface.onStopLocation();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (engine != null) {
        	engine.stopLocation();
        }
        if (mUploadSubscribe != null && !mUploadSubscribe.isDisposed()) {
        	mLastHandleLocationTime = 0L;
            mUploadSubscribe.dispose();
        }
        // Cleared so that a later startLocation cannot forward a fix left over from this session.
        lastAmapLocation = null;
        return true;
    }
    
    public synchronized boolean isStartedLocation() {
        if (!isInitLocationManager()) {
            return false;
        }
        return engine.isStartedLocation();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.locationListener = listener;
    }

    public AMapLocationListener getLocationListener() {
        return locationListener;
    }

    public void setLocationAidlListener(ILocationAidlInterface listener) {
        this.mILocationAidlInterface = listener;
    }

    public synchronized void setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
    }

    public synchronized void setLocationMode(int mode) {
        if (!isInitLocationManager()) {
            return;
        }
        engine.setMode(mode);
    }

    public synchronized void updateLocationClientOption(AMapLocationClientOption option) {
    }

    public synchronized void updateLocationClientOption(LocationParams mLocationParams) {
        if (!isInitLocationManager()) {
            return;
        }
        engine.updateLocationOption(mLocationParams);
    }
    
    /**
     * Stores the value, so the throttle follows it at once. A running timer keeps its old period
     * until startLocation is called again.
     */
    public synchronized void setInterval(int interval) {
    	setInterval(interval, false);
    }

    /**
     * checkWorkState passes skipStore = true to switch the engine to the off-hours interval while
     * keeping lastInterval as the work interval to restore later.
     */
    private synchronized void setInterval(int interval, boolean skipStore) {
        if (!isInitLocationManager()) {
            return;
        }
        if (!skipStore) {
        	this.lastInterval = interval;
        }
        engine.setInterval(interval);
    }

    private final AMapLocationListener onInternalLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
	        LogUtil.d("TTTTT","onLocationChanged: " );
            lastAmapLocation = amapLocation;
            // This path forwards a fix when the timer seems overdue. With lastInterval 10, a fix
            // arriving more than 20000 ms after the last forward is handled at once. It stays
            // inactive until the first timer-driven forward sets mLastHandleLocationTime.
            if (mLastHandleLocationTime!=0 && System.currentTimeMillis() - mLastHandleLocationTime > lastInterval * 2000L){
                handleLocation(lastAmapLocation);
            }
            if (mILocationAidlInterface != null) {
                try {
                    mILocationAidlInterface.onAcquireLocation();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
           
        }
    };

    //检测是否处于工作时间
    private boolean isWorkTime = true;
    /**
     * Acts only when the work-hours state has changed since the last check. It switches the engine
     * between lastInterval and the off-hours default. When the state moves from off-hours back
     * into work hours, it also destroys the recorder.
     */
    public boolean checkWorkState() {
    	boolean isInWorkTime = TrackingConfig.inWorkTime(getContext());
        if (isWorkTime != isInWorkTime) {
            setInterval(isInWorkTime ? lastInterval : CNConfig.getDefaultTrackIntervalNotWork(), true);
            LogUtil.v(TAG, "checkWorkState  and change to work status:" + isInWorkTime);
            if (!isWorkTime && recoder != null) {
                recoder.destory();
                LogUtil.v(TAG, "cnrecoder is destory;");
            }
        }
        isWorkTime = isInWorkTime;
        return isWorkTime;
    }
    
    private void handleLocation(AMapLocation amapLocation) {
    	// Drops fixes inside the interval window. For example, with lastInterval 10 and the last
    	// forward 6 s ago, 6000 < 10000, so this fix is skipped and the time is not updated.
    	if (mLastHandleLocationTime!=0 && System.currentTimeMillis() - mLastHandleLocationTime < lastInterval * 1000L){
    		return ;
    	}
    	mLastHandleLocationTime = System.currentTimeMillis();
        // With no listener set, onSaveLocation is not sent, but the work-state check and the
        // recorder write below still run.
        if (getLocationListener() != null) {
            getLocationListener().onLocationChanged(amapLocation);
            if (mILocationAidlInterface != null) {  //记录轨迹操作
                try {
                    mILocationAidlInterface.onSaveLocation();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        checkWorkState();
        writeData(amapLocation);
    }

    /**
     * Produces "1,<ms>,<lon>,<lat>,<alt>,<speed>,<accuracy>|". The timestamp is the time of
     * writing, not the fix's own time.
     */
    private String formatCacheData(AMapLocation location) {
        StringBuilder locationStr = new StringBuilder();
        locationStr.append("1");
        locationStr.append(",");
        locationStr.append(System.currentTimeMillis());
        locationStr.append(",");
        locationStr.append(location.getLongitude());
        locationStr.append(",");
        locationStr.append(location.getLatitude());
        locationStr.append(",");
        locationStr.append(location.getAltitude());
        locationStr.append(",");
        locationStr.append(location.getSpeed());
        locationStr.append(",");
        locationStr.append(location.getAccuracy());
        locationStr.append("|");
        return locationStr.toString();
    }


    /**
     * Null until initRecorder succeeds; writeData skips every write while it is null.
     */
    CNRecoder recoder = null;
   /**
    * A failure in init or newRecorder is only printed, and recoder stays at its previous value.
    */
   public void initRecorder(){
       try {
           CNRManager.getInstance().init(context);
           recoder  = CNRManager.getInstance().newRecorder(context, "octans_data", 1);
           LogUtil.v(TAG, "cnrecoder is inited;");
       } catch (Exception e) {
           e.printStackTrace();
       }
   }
   /**
    * Makes the first successful write of this manager carry a "0,<ms>|" record before the location
    * record. Later writes omit it, and the flag is never reset.
    */
   boolean isHasWritten = false;
   private void writeData(AMapLocation amapLocation){
       if (recoder!=null) {
           if (amapLocation!=null){
                   try {
                       recoder.write((isHasWritten?"":( "0" + "," + System.currentTimeMillis() + "|"))
                               + formatCacheData(amapLocation));
                       isHasWritten = true;
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
           }
       }
   }

}
