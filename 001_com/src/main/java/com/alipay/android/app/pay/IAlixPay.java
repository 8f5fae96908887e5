/*
 * Declares the pay binder's operations and a Stub base class that registers itself under
 * DESCRIPTOR in its constructor. asInterface resolves only a binder whose local interface is an
 * IAlixPay, which means a Stub in this process. For null or any other binder it returns null
 * rather than building a proxy.
 */
package com.alipay.android.app.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The SDK's pay binder, as other apps of the device call it. */
public interface IAlixPay extends IInterface {
    String pay(String info) throws RemoteException;

    String payWithURL(String url) throws RemoteException;

    boolean checkAccountIfExist() throws RemoteException;

    void registerCallback(IAlixPayCallback callback) throws RemoteException;

    void unregisterCallback(IAlixPayCallback callback) throws RemoteException;

    boolean manager(String info) throws RemoteException;

    String loadTID() throws RemoteException;

    /** The binder's service side; callers in this process reach it through asInterface. */
    abstract class Stub extends Binder implements IAlixPay {
        public static final String DESCRIPTOR = "com.alipay.android.app.pay.IAlixPay";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAlixPay asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process answers queryLocalInterface with null, so it ends up
            // in the null branch.
            return local instanceof IAlixPay ? (IAlixPay) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
