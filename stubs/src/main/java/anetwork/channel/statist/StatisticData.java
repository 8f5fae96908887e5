/* Stand-in for the network SDK (anetwork.*): no request leaves the app; each is kept and answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.statist;

import java.io.Serializable;

/** Timing and size figures of a request; the stand-in sends nothing, so it has none. */
public class StatisticData implements Serializable {
}
