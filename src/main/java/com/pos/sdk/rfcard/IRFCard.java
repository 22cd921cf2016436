/*
 * Describes the binder contract for a contactless card reader: halt, read the card type, reset,
 * exchange raw bytes, check whether a card is present, reset with a type byte and set a FeliCa
 * parameter. Clients get an implementation through Stub.asInterface, which returns the in-process
 * object directly or wraps a remote binder in a Proxy. Proxy methods marshal the token and the
 * arguments into a Parcel and call transact with a per-method code. Stub.onTransact on the service
 * side decodes the same code, calls the concrete method, and writes an exception marker followed
 * by the result. When transact reports a code as unhandled, Proxy falls back to a static default
 * implementation if one was registered.
 */
package com.pos.sdk.rfcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 模块名称: IRFCard
 * 功能描述: 非接触式IC卡
 */
public interface IRFCard extends IInterface {

    abstract class Stub extends Binder implements IRFCard {
        /**
         * This interface token is sent first in every request and is checked by enforceInterface
         * before any argument is read, so client and service must hold the identical string.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.rfcard.IRFCard";
        /**
         * These seven numbers are each method's identity on the wire. Proxy and onTransact must
         * map them the same way, and a new method needs an unused number rather than one already
         * taken.
         */
        static final int TRANSACTION_halt = 1;
        static final int TRANSACTION_readCardType = 2;
        static final int TRANSACTION_reset = 3;
        static final int TRANSACTION_send = 4;
        static final int TRANSACTION_exists = 5;
        static final int TRANSACTION_resetCard = 6;
        static final int TRANSACTION_setFelicaParam = 7;

        public Stub() {
            // Attaching under DESCRIPTOR makes queryLocalInterface return this object, so callers
            // in the same process call methods directly instead of through Parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRFCard asInterface(IBinder ibinder) {
            if (null == ibinder)
                return null;
            IInterface iinterface = ibinder.queryLocalInterface(DESCRIPTOR);
            // When there is no local interface, or it is not an IRFCard, a Proxy is returned; its
            // calls cross a process boundary and can throw RemoteException.
            return null == iinterface || !(iinterface instanceof IRFCard) ?
                    new Proxy(ibinder) :
                    (IRFCard) iinterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            byte[] response;
            int result;
            boolean success;
            switch (code) {
                case TRANSACTION_halt:
                    // Each case checks the token, reads arguments in the order Proxy wrote them,
                    // and calls the implementation. It then writes the no-exception marker before
                    // the result, so Proxy's readException sees success.
                    data.enforceInterface(DESCRIPTOR);
                    response = halt();
                    reply.writeNoException();
                    // A null array from the implementation is written as a null marker and reaches
                    // Proxy as null, not as an empty array.
                    reply.writeByteArray(response);
                    return true;
                case TRANSACTION_readCardType:
                    data.enforceInterface(DESCRIPTOR);
                    result = readCardType();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_reset:
                    data.enforceInterface(DESCRIPTOR);
                    response = reset();
                    reply.writeNoException();
                    reply.writeByteArray(response);
                    return true;
                case TRANSACTION_send:
                    data.enforceInterface(DESCRIPTOR);
                    response = send(data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(response);
                    return true;
                case TRANSACTION_exists:
                    data.enforceInterface(DESCRIPTOR);
                    // The reply carries this boolean as an int, 1 for true and 0 for false, and
                    // Proxy treats any nonzero value as true.
                    result = exists() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_resetCard:
                    data.enforceInterface(DESCRIPTOR);
                    // The type arrives as a single byte, to match Proxy's writeByte.
                    response = resetCard(data.readByte());
                    reply.writeNoException();
                    reply.writeByteArray(response);
                    return true;
                case TRANSACTION_setFelicaParam:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read as an int and then a byte array, the order Proxy writes
                    // them; swapping either side would misread the stream.
                    success = setFelicaParam(data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(success ? 1 : 0);
                    return true;
                // INTERFACE_TRANSACTION: report the interface descriptor
                case INTERFACE_TRANSACTION:
                    // The framework sends no token with the descriptor query, so it is answered
                    // without enforceInterface.
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Any other code goes to Binder's handler. A false return from it is what makes Proxy
            // try the default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        // Returns the default implementation for IRFCard.
        public static IRFCard getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        // Set the default implementation for IRFCard. Returns true if it was set, or false if impl is null; throws if one was already set.
        public static boolean setDefaultImpl(IRFCard impl) {
            // Registration happens once. A second call throws whenever a default is already set,
            // even if the new value is null.
            if (null != Proxy.sDefaultImpl) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (null != impl) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IRFCard {
            private IBinder mRemote;
            /**
             * This field is static, so the one registered fallback serves every Proxy instance of
             * IRFCard.
             */
            public static IRFCard sDefaultImpl;

            Proxy(IBinder ibinder) {
                mRemote = ibinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public byte[] halt() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] response;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // transact is called with flags 0, so this thread waits for the service's
                    // reply. A false result means the code was not handled there.
                    boolean _status = mRemote.transact(TRANSACTION_halt, data, reply, 0);
                    // The fallback applies only to an unhandled code. With no default registered,
                    // the method goes on to read the reply.
                    if (!_status && null != getDefaultImpl()) {
                        return getDefaultImpl().halt();
                    }
                    // The exception marker comes before the payload in the reply, so it must be
                    // read first; a recorded service exception is rethrown here.
                    reply.readException();
                    response = reply.createByteArray();
                } finally {
                    // Recycling in finally returns both Parcels to the pool on every exit path,
                    // including the fallback return and a thrown exception.
                    reply.recycle();
                    data.recycle();
                }
                return response;
            }

            @Override
            public int readCardType() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int cardType;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_readCardType, data, reply, 0);
                    if (!_status && null != getDefaultImpl()) {
                        return getDefaultImpl().readCardType();
                    }
                    reply.readException();
                    cardType = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return cardType;
            }

            @Override
            public byte[] reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] response;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_reset, data, reply, 0);
                    if (!_status && null != getDefaultImpl()) {
                        return getDefaultImpl().reset();
                    }
                    reply.readException();
                    response = reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return response;
            }

            @Override
            public byte[] send(byte[] sendData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] response;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null sendData is written as a null marker and reaches the service's send
                    // as null.
                    data.writeByteArray(sendData);
                    boolean _status = mRemote.transact(TRANSACTION_send, data, reply, 0);
                    if (!_status && null != getDefaultImpl()) {
                        return getDefaultImpl().send(sendData);
                    }
                    reply.readException();
                    response = reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return response;
            }

            @Override
            public boolean exists() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean present;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_exists, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().exists();
                    }
                    reply.readException();
                    // Presence comes back as an int: 0 means absent and any other value means
                    // present.
                    present = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return present;
            }

            @Override
            public byte[] resetCard(byte type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] response;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByte(type);
                    boolean _status = mRemote.transact(TRANSACTION_resetCard, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().resetCard(type);
                    }
                    reply.readException();
                    response = reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return response;
            }

            @Override
            public boolean setFelicaParam(int param, byte[] paramData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean success;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(param);
                    // This array is written after the int param, and onTransact reads them back in
                    // that same order.
                    data.writeByteArray(paramData);
                    boolean _status = mRemote.transact(TRANSACTION_setFelicaParam, data, reply, 0);
                    if (!_status && null != getDefaultImpl()) {
                        return getDefaultImpl().setFelicaParam(param, paramData);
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

    byte[] halt() throws RemoteException;

    int readCardType() throws RemoteException;

    byte[] reset() throws RemoteException;

    byte[] send(byte[] sendData) throws RemoteException;

    boolean exists() throws RemoteException;

    byte[] resetCard(byte type) throws RemoteException;

    boolean setFelicaParam(int param, byte[] paramData) throws RemoteException;

    /**
     * Each method answers without any I/O: null for byte arrays, 0 for the card type and false for
     * booleans, and asBinder returns null.
     */
    public static class Default implements IRFCard {
        @Override
        public byte[] reset() throws RemoteException {
            return null;
        }

        @Override
        public int readCardType() throws RemoteException {
            return 0;
        }

        @Override
        public byte[] halt() throws RemoteException {
            return null;
        }

        @Override
        public byte[] send(byte[] data) throws RemoteException {
            return null;
        }

        @Override
        public boolean exists() throws RemoteException {
            return false;
        }

        @Override
        public byte[] resetCard(byte value) throws RemoteException {
            return null;
        }

        @Override
        public boolean setFelicaParam(int param, byte[] data) throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
