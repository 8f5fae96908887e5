/* Stand-in for the network SDK (anetwork.*): no request leaves the app; each is kept and answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.http;

import android.content.Context;

import anetwork.channel.degrade.DegradableNetwork;

/** The plain HTTP client; answered like {@link DegradableNetwork}. */
public class HttpNetwork extends DegradableNetwork {

    public HttpNetwork(Context context) {
        super(context);
    }
}
