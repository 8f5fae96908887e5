/* Stand-in for the Alipay payment SDK (com.alipay.android.app): no wallet or cashier is reached, a payment answers unpaid. See README. */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The wallet's pay service as a client binds it. */
public interface IAlixPay extends IInterface {
    String Pay(String orderInfo) throws RemoteException;

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

    /** A service in this process; no remote proxy is spoken (the wallet is not present). */
    abstract class Stub extends Binder implements IAlixPay {
        public static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

        /** The service behind the binder when it lives in this process, else null. */
        public static IAlixPay asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAlixPay ? (IAlixPay) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
