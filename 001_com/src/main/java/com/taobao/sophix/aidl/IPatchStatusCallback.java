/*
 * Callback interface used to report patch load results across processes. A caller that already
 * holds an IPatchStatusCallback passes its binder. asInterface turns a received binder into either
 * the local object or a proxy that marshals onLoad into transaction 1. The stub's onTransact
 * decodes that same transaction on the receiving side. The proxy writes state, mode, message and
 * code in exactly the order onTransact reads them (int, int, string, int), so changing either side
 * requires changing the other.
 */
package com.taobao.sophix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPatchStatusCallback extends IInterface {
    void onLoad(final int p0, final int p1, final String p2, final int p3) throws RemoteException;

    abstract class IPatchStatusCallbackStub extends Binder implements IPatchStatusCallback {
        public IPatchStatusCallbackStub() {
            this.attachInterface(this, "com.taobao.sophix.aidl.IPatchStatusCallback");
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("com.taobao.sophix.aidl.IPatchStatusCallback");
                this.onLoad(data.readInt(), data.readInt(), data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static IPatchStatusCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.taobao.sophix.aidl.IPatchStatusCallback");
            // A hit means the callback lives in this process, so it is returned directly and
            // onLoad runs as a plain method call.
            if (queryLocalInterface != null && queryLocalInterface instanceof IPatchStatusCallback) {
                return (IPatchStatusCallback)queryLocalInterface;
            }
            return new IPatchStatusCallbackProxy(binder);
        }

        public static IPatchStatusCallback getDefaultImpl() {
            return IPatchStatusCallbackProxy.sDefaultImpl;
        }

        private static class IPatchStatusCallbackProxy implements IPatchStatusCallback
        {
            /**
             * Public and static, so any code may install a fallback that applies to every proxy.
             */
            public static IPatchStatusCallback sDefaultImpl;
            private IBinder remote;

            IPatchStatusCallbackProxy(final IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onLoad(final int state, final int mode, final String message, final int code) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.taobao.sophix.aidl.IPatchStatusCallback");
                    obtain.writeInt(state);
                    obtain.writeInt(mode);
                    obtain.writeString(message);
                    obtain.writeInt(code);
                    // A false result means the remote did not handle code 1; in that case, if a
                    // default implementation is installed, the call goes to it instead and skips
                    // reading a reply.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && IPatchStatusCallbackStub.getDefaultImpl() != null) {
                        IPatchStatusCallbackStub.getDefaultImpl().onLoad(state, mode, message, code);
                        return;
                    }
                    // Rethrows any exception the remote side wrote with writeNoException's
                    // counterpart, so remote failures surface in the caller.
                    obtain2.readException();
                }
                finally {
                    // Both parcels return to the pool even when the transaction throws; they must
                    // not be touched after this.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
