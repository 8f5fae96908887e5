/* Stand-in for the network SDK (anetwork.*): each request is sent with the platform's URLConnection; a fetch that fails is answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.aidl;

import android.os.RemoteException;

/** A response body read as a stream. */
public interface ParcelableInputStream {
    int length() throws RemoteException;

    int readByte() throws RemoteException;

    int read(byte[] buffer) throws RemoteException;

    void close() throws RemoteException;
}
