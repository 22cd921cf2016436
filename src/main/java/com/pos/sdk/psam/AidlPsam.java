/*
 * Defines the binder contract for a PSAM card: reset it, send an APDU, and set the ETU and clock
 * bytes. A caller gets an implementation from Stub.asInterface. Within the same process this is
 * the local object; otherwise it is a Proxy that writes the interface token and the arguments into
 * a Parcel, calls transact with a numeric code, and reads back an exception marker and then the
 * result. On the service side, Stub.onTransact decodes the same codes, calls the concrete method
 * and writes the reply in matching order. A process-wide default implementation, stored on Proxy,
 * answers calls whose transact returns false.
 */
package com.pos.sdk.psam;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 模块名称: AidlPsam
 * 功能描述: PSAM卡
 */
public interface AidlPsam extends IInterface {

    abstract class Stub extends Binder implements AidlPsam {
        /**
         * This token starts every request and is checked by enforceInterface, so both sides must
         * use the same string or each call fails that check.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.psam.AidlPsam";
        /**
         * Proxy and onTransact match these codes by number, so renumbering one side without the
         * other would send a request to the wrong method.
         */
        static final int TRANSACTION_reset = 1;
        static final int TRANSACTION_sendApdu = 2;
        static final int TRANSACTION_setETU = 3;
        static final int TRANSACTION_setCLK = 4;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it to
            // callers in the same process, so they skip Parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AidlPsam asInterface(IBinder ibinder) {
            if (ibinder == null) {
                return null;
            } else {
                IInterface iinterface = ibinder.queryLocalInterface(DESCRIPTOR);
                // A null local interface, or one of another type, means the binder is remote, so a
                // new Proxy is built and calls will go through transact.
                return iinterface != null && iinterface instanceof AidlPsam ? (AidlPsam) iinterface : new Proxy(ibinder);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            byte[] response;
            switch (code) {
                case TRANSACTION_setCLK:
                    // Each case checks the token first and then reads arguments in the order Proxy
                    // wrote them, here a single byte. The boolean result goes back as the int 1 or
                    // 0.
                    data.enforceInterface(DESCRIPTOR);
                    boolean clkSet = setCLK(data.readByte());
                    reply.writeNoException();
                    reply.writeInt(clkSet ? 1 : 0);
                    return true;
                case TRANSACTION_setETU:
                    data.enforceInterface(DESCRIPTOR);
                    boolean etuSet = setETU(data.readByte());
                    reply.writeNoException();
                    reply.writeInt(etuSet ? 1 : 0);
                    return true;
                case TRANSACTION_sendApdu:
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray gives null when the caller wrote a null array, so the
                    // implementation can receive a null APDU.
                    response = sendApdu(data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(response);
                    return true;
                case TRANSACTION_reset:
                    data.enforceInterface(DESCRIPTOR);
                    response = reset();
                    reply.writeNoException();
                    reply.writeByteArray(response);
                    return true;
                // INTERFACE_TRANSACTION: report the interface descriptor
                case INTERFACE_TRANSACTION:
                    // The framework's descriptor query carries no token, so it is answered without
                    // enforceInterface.
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Other codes go to Binder's handler. If it returns false, Proxy sees an unhandled
            // call and tries the default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        // Returns the default implementation for AidlPsam.
        public static AidlPsam getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        // Set the default implementation for AidlPsam. Returns true if it was set, or false if impl is null; throws if one was already set.
        public static boolean setDefaultImpl(AidlPsam impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements AidlPsam {
            private IBinder mRemote;
            /**
             * This field is static, so one registered value serves every Proxy of this interface.
             */
            public static AidlPsam sDefaultImpl;

            Proxy(IBinder ibinder) {
                mRemote = ibinder;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public byte[] reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] response;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the remote side did not handle the code. Only in
                    // that case is the default implementation tried, and its answer replaces the
                    // remote one.
                    boolean _status = mRemote.transact(TRANSACTION_reset, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().reset();
                    }
                    // readException rethrows any exception the service recorded, and otherwise
                    // consumes the marker written by writeNoException, so it must come before the
                    // payload is read.
                    reply.readException();
                    response = reply.createByteArray();
                } finally {
                    // Both Parcels go back to the pool in finally on every exit, including the
                    // early return through the default implementation and a thrown exception.
                    reply.recycle();
                    data.recycle();
                }
                return response;
            }

            public byte[] sendApdu(byte[] apdu) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] response;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(apdu);
                    boolean _status = mRemote.transact(TRANSACTION_sendApdu, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().sendApdu(apdu);
                    }
                    reply.readException();
                    response = reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return response;
            }

            public boolean setETU(byte value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean success;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByte(value);
                    boolean _status = mRemote.transact(TRANSACTION_setETU, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().setETU(value);
                    }
                    reply.readException();
                    // The service sends the boolean as 1 or 0, and any nonzero value counts as
                    // success.
                    success = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return success;
            }

            public boolean setCLK(byte value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean success;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByte(value);
                    boolean _status = mRemote.transact(TRANSACTION_setCLK, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().setCLK(value);
                    }
                    reply.readException();
                    success = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return success;
            }
        }
    }

    byte[] reset() throws RemoteException;

    byte[] sendApdu(byte[] apdu) throws RemoteException;

    boolean setETU(byte value) throws RemoteException;

    boolean setCLK(byte value) throws RemoteException;

    /**
     * Each method returns null or false without doing any I/O, and asBinder returns null.
     */
    public static class Default implements AidlPsam {
        @Override
        public byte[] reset() throws RemoteException {
            return null;
        }

        @Override
        public byte[] sendApdu(byte[] data) throws RemoteException {
            return null;
        }

        @Override
        public boolean setETU(byte value) throws RemoteException {
            return false;
        }

        @Override
        public boolean setCLK(byte value) throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
