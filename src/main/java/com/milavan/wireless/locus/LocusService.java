/*
 * Service whose only job is to call Locus.startTrack with the application context each time an
 * Intent arrives. It cannot be bound.
 */
package com.milavan.wireless.locus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Target of Locus.startTrackIntent: starts the track when an alarm or boot delivers the Intent.
 */
public class LocusService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Locus.startTrack(getApplicationContext());
        // START_NOT_STICKY: after the process is killed the system does not restart this service
        // until another Intent is sent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
