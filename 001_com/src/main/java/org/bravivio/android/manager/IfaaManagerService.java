package org.bravivio.android.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The binder interface of the device's IFAA manager service (bound by {@link DTXManager}). */
public interface IfaaManagerService extends IInterface {

    /** The service's side, and {@link #asInterface} to reach a bound service. */
    abstract class Stub extends Binder implements IfaaManagerService {
        static final String DESCRIPTOR = "org.ifaa.aidl.manager.IfaaManagerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind {@code binder}: the local one when in this process, else a proxy. */
        public static IfaaManagerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IfaaManagerService) {
                return (IfaaManagerService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements IfaaManagerService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
