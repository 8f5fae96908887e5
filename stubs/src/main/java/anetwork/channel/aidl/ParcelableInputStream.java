/* Stand-in for the network SDK (anetwork.*): no request leaves the app; each is kept and answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.aidl;

import android.os.RemoteException;

/** A response body read as a stream. */
public interface ParcelableInputStream {
    int length() throws RemoteException;

    int readByte() throws RemoteException;

    int read(byte[] buffer) throws RemoteException;

    void close() throws RemoteException;
}
