/*
 * Step callbacks of the tracking engine; Locus forwards each one to the host's
 * LocationProcessListener when one is set.
 */
package com.milavan.wireless.locus;

import android.os.RemoteException;

/**
 * Steps of the tracking, for the listener of the tracking process.
 */
public interface ILocationAidlInterface {

    void onStartLocation() throws RemoteException;

    void onStopLocation() throws RemoteException;

    void onAcquireLocation() throws RemoteException;

    void onSaveLocation() throws RemoteException;
}
