/*
 * Server side of the patch download interface: the stub decodes Binder transactions and dispatches
 * them to the two abstract load methods that DownloadService implements. Each transaction carries
 * a path string followed by a callback binder. The stub converts that binder into an
 * IPatchStatusCallback before the call.
 */
package com.taobao.sophix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadService extends IInterface {
    void loadPatchWithOptions(String p0, IPatchStatusCallback p1);

    void loadPatch(String p0, IPatchStatusCallback p1);

    abstract class IDownloadServiceStub extends Binder implements IDownloadService {
        public IDownloadServiceStub() {
            // Registering under the descriptor lets queryLocalInterface return this object to
            // callers in the same process, so those calls skip parceling.
            this.attachInterface(this, "com.taobao.sophix.aidl.IDownloadService");
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    // Throws SecurityException if the parcel's interface token does not match, so
                    // a parcel written for another interface is rejected before any field is read.
                    data.enforceInterface("com.taobao.sophix.aidl.IDownloadService");
                    // The string is read before the binder because they must be read in the order
                    // the caller wrote them; a null binder gives a null callback.
                    this.loadPatchWithOptions(data.readString(), IPatchStatusCallback.IPatchStatusCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.taobao.sophix.aidl.IDownloadService");
                    this.loadPatch(data.readString(), IPatchStatusCallback.IPatchStatusCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                // interface descriptor query
                case 1598968902: {
                    reply.writeString("com.taobao.sophix.aidl.IDownloadService");
                    return true;
                }
                default: {
                    // Unrecognised codes go to Binder's default handling, which reports them as
                    // not handled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
