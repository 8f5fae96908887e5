package com.alipay.android.app.pay;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** A paying client's callback on the SDK's pay binder: start a page for it, tell it the payment ended. */
public interface IAlixPayCallback extends IInterface {
    void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

    void payEnd(boolean result, String info) throws RemoteException;

    /** A callback in this process. */
    abstract class Stub extends Binder implements IAlixPayCallback {
        public static final String DESCRIPTOR = "com.alipay.android.app.pay.IAlixPayCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
