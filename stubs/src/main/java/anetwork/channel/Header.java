/* Stand-in for the network SDK (anetwork.*): no request leaves the app; each is kept and answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel;

/** One request header. */
public interface Header {
    String getName();

    String getValue();
}
