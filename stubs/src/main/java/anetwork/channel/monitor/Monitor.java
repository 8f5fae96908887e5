/* Stand-in for the network SDK (anetwork.*): each request is sent with the platform's URLConnection; a fetch that fails is answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.monitor;

import anetwork.channel.monitor.speed.NetworkSpeed;

/** The network's measured speed; the stand-in measures nothing and reports Fast. */
public final class Monitor {

    public static NetworkSpeed getNetworkSpeed() {
        return NetworkSpeed.Fast;
    }
}
