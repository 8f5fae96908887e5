/* Stand-in for the network SDK (anetwork.*): each request is sent with the platform's URLConnection; a fetch that fails is answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.monitor.speed;

/** How fast the network measures. */
public enum NetworkSpeed {
    Slow,
    Fast
}
