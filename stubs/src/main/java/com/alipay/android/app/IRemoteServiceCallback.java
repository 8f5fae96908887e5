/* Stand-in for the Alipay payment SDK (com.alipay.android.app): no wallet or cashier is reached, a payment answers unpaid. See README. */
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The wallet's calls back into the paying app: start a page, hide the loading screen, payment ended. */
public interface IRemoteServiceCallback extends IInterface {
    boolean isHideLoadingScreen() throws RemoteException;

    void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

    void payEnd(boolean result, String info) throws RemoteException;

    /** A local callback object; it crosses no process here. */
    abstract class Stub extends Binder implements IRemoteServiceCallback {
        public static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
