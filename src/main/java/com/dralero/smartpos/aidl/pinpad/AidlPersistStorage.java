/*
 * Defines a Binder interface that reads and writes byte ranges at an offset. A service extends the
 * Stub to receive calls, and callers in other processes use the Proxy to send them. The Proxy
 * packs the interface token and the arguments into a Parcel and transacts with a numeric code. The
 * Stub's onTransact checks the token, unpacks the arguments in the same order, calls the service's
 * read or write, and writes the result back. asInterface chooses between the local Stub and a new
 * Proxy.
 */
package com.dralero.smartpos.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AidlPersistStorage extends IInterface {
    abstract class Stub extends Binder implements AidlPersistStorage {
        private static final String DESCRIPTOR = "com.dralero.smartpos.aidl.pinpad.AidlPersistStorage";
        /**
         * These codes must match on both sides: the Proxy sends them and onTransact switches on
         * them.
         */
        static final int TRANSACTION_read = 2;
        static final int TRANSACTION_write = 1;

        private static class Proxy implements AidlPersistStorage {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public int write(int ofs, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(ofs);
                    _data.writeByteArray(data);
                    // The offset is written before the bytes because the stub reads them in that
                    // order.
                    this.mRemote.transact(TRANSACTION_write, _data, _reply, 0);
                    // Rethrows any exception the Stub recorded before the result is read; on
                    // success the Stub wrote a no-exception marker first, so the int follows it.
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public byte[] read(int ofs, int length) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(ofs);
                    _data.writeInt(length);
                    // Offset then length is the order onTransact reads them.
                    this.mRemote.transact(TRANSACTION_read, _data, _reply, 0);
                    _reply.readException();
                    // Yields whatever array onTransact wrote, so a null returned by the service's
                    // read arrives here as null.
                    byte[] _result = _reply.createByteArray();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the object itself when the service lives in this
         * process and was attached under the same descriptor; otherwise it returns a Proxy that
         * marshals every call.
         */
        public static AidlPersistStorage asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof AidlPersistStorage)) {
                return new Proxy(obj);
            }
            return (AidlPersistStorage) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_write:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the offset is read before the
                    // byte array, matching the Proxy's write order.
                    int _result = write(data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_read:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result2 = read(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeByteArray(_result2);
                    return true;
                // Answers the framework's descriptor query without checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    byte[] read(int ofs, int length) throws RemoteException;

    int write(int ofs, byte[] data) throws RemoteException;
}
