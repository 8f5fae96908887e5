/* Stand-in for the network SDK (anetwork.*): each request is sent with the platform's URLConnection; a fetch that fails is answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.http;

import android.content.Context;

import anetwork.channel.degrade.DegradableNetwork;

/** The plain HTTP client; sends like {@link DegradableNetwork}. */
public class HttpNetwork extends DegradableNetwork {

    public HttpNetwork(Context context) {
        super(context);
    }
}
