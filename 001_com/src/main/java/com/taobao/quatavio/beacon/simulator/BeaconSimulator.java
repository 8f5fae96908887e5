package com.taobao.quatavio.beacon.simulator;

import com.taobao.shoppingstreets.beacon.Beacon;

import java.util.List;

/**
 * Each implementation decides which beacons the returned list holds.
 */
public interface BeaconSimulator {
	/**
	 * Provides a set of fake beacons for testing.
	 */
    public List<Beacon> getBeacons();
    
}
