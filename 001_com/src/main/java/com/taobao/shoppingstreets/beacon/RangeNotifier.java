/*
 * Single callback receiving a collection of beacons together with a Region.
 */
package com.taobao.shoppingstreets.beacon;

import java.util.Collection;

public interface RangeNotifier {

	void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}
