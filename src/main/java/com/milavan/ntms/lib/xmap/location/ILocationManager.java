/*
 * Binder contract through which a client controls the location service: register or unregister an
 * ILocationListener callback, start location with an interval, and stop it. It uses the same
 * Stub/Proxy split as ILocationListener. asInterface returns the local Stub in-process and a Proxy
 * otherwise. Each Proxy method writes the interface token and its argument and then makes a
 * blocking transact, and onTransact checks the token, decodes the argument and calls the matching
 * method. Callbacks cross as binders, so the service can later call the listener back in the
 * client's process.
 */
package com.milavan.ntms.lib.xmap.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocationManager extends IInterface{

    public void registerCallback(ILocationListener l) throws RemoteException;

    public void unregisterCallback(ILocationListener l) throws RemoteException;

    /**
     * The interval is a plain int. LocationService's implementation treats it as seconds and
     * raises it to at least 5 seconds.
     */
    public void startLocation(int interval) throws RemoteException;

    public void stopLocation() throws RemoteException;


    public static abstract class Stub extends Binder implements ILocationManager {

        private static final String DESCRIPTOR = "com.milavan.ntms.lib.xmap.location.ILocationManager";

        /**
         * Codes 1 to 4 identify the four methods, and Proxy and onTransact must use the same
         * mapping.
         */
        static final int TRANSACTION_registerCallback = (1);

        static final int TRANSACTION_unregisterCallback = (2);

        static final int TRANSACTION_startLocation = (3);

        static final int TRANSACTION_stopLocation = (4);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ILocationManager asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILocationManager))) {
                return ((ILocationManager) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener's binder is turned back into an ILocationListener. A null
                    // binder yields a null listener, which LocationService's implementation
                    // ignores.
                    this.registerCallback(com.milavan.ntms.lib.xmap.location.ILocationListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCallback(com.milavan.ntms.lib.xmap.location.ILocationListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the single int that Proxy.startLocation wrote after the token.
                    this.startLocation(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopLocation();
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILocationManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerCallback(ILocationListener l) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, so asBinder is never called on
                    // null.
                    _data.writeStrongBinder((((l != null)) ? (l.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, reply, 0);
                    // Rethrows on the caller any exception recorded in the reply. The finally
                    // block recycles both parcels even when transact throws.
                    reply.readException();
                } finally {
                    reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(ILocationListener l) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((l != null)) ? (l.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startLocation(int interval) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The value is sent unchanged, and the minimum is applied on the service side.
                    _data.writeInt(interval);
                    mRemote.transact(Stub.TRANSACTION_startLocation, _data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopLocation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopLocation, _data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
