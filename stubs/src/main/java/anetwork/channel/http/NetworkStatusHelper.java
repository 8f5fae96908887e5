/* Stand-in for the network SDK (anetwork.*): each request is sent with the platform's URLConnection; a fetch that fails is answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.http;

import android.content.Context;

/** Older name of anet.channel.status.NetworkStatusHelper's status check. */
public final class NetworkStatusHelper {

    public static void checkNetworkStatus(Context context) {
        anet.channel.status.NetworkStatusHelper.checkNetworkStatus(context);
    }
}
