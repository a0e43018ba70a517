/*
 * Binder interface for a one-method callback that carries a success flag and an optional
 * LocationEntity between processes. The receiving side implements Stub. asInterface returns the
 * local object when caller and Stub share a process, and otherwise wraps the binder in Proxy.
 * Proxy's onLocationMessage marshals the arguments and blocks in transact until Stub.onTransact on
 * the other side has unpacked them and run the implementation. Proxy's write order and
 * onTransact's read order must stay identical.
 */
package com.milavan.ntms.lib.xmap.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocationListener extends IInterface {

    public abstract void onLocationMessage(boolean success, LocationEntity result) throws RemoteException;

    public static abstract class Stub extends Binder implements ILocationListener {

        private static final String DESCRIPTOR = "com.milavan.ntms.lib.xmap.location.ILocationListener";

        /**
         * Transaction code of the only method. Both sides switch on it, so it must never change on
         * one side alone.
         */
        static final int TRANSACTION_onLocationMessage = (1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ILocationListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILocationListener))) {
                return ((ILocationListener) iin);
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
                // Answers the standard descriptor query that Binder interface checks use.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onLocationMessage: {
                    // Rejects any parcel whose leading interface token does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    boolean success;
                    success = (0 != data.readInt());
                    LocationEntity entity;
                    // A leading int of 0 marks a null entity. Any other value means the entity's
                    // fields follow.
                    if ((0 != data.readInt())) {
                        entity = LocationEntity.CREATOR.createFromParcel(data);
                    } else {
                        entity = null;
                    }
                    this.onLocationMessage(success, entity);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILocationListener {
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
            public void onLocationMessage(boolean status, LocationEntity result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans travel as 1 or 0, and onTransact treats any nonzero int as true.
                    _data.writeInt(((status) ? (1) : (0)));
                    if ((result != null)) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call: the thread waits for the reply, and
                    // readException rethrows any exception the remote side recorded.
                    mRemote.transact(Stub.TRANSACTION_onLocationMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
