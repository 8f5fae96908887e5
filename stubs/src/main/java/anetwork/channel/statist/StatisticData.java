/* Stand-in for the network SDK (anetwork.*): each request is sent with the platform's URLConnection; a fetch that fails is answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.statist;

import java.io.Serializable;

/** Timing and size figures of a request; the stand-in measures none. */
public class StatisticData implements Serializable {
}
