/*
 * Single callback receiving a beacon, its BeaconData and a DataProviderException together.
 */
package com.taobao.shoppingstreets.beacon;

import com.taobao.shoppingstreets.beacon.client.DataProviderException;

public interface BeaconDataNotifier {
	void beaconDataUpdate(Beacon beacon, BeaconData beaconData, DataProviderException exception);
}
