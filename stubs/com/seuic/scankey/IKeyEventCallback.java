// Stand-in for the PDA scan-key service: told when a scan key goes down or up.
package com.seuic.scankey;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IKeyEventCallback extends IInterface {

    void onKeyDown(int keycode) throws RemoteException;

    void onKeyUp(int keycode) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one decodes no incoming binder transactions.
     */
    abstract class Stub extends Binder implements IKeyEventCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
