package com.taobao.shoppingstreets.beacon.powersave;

import android.app.Activity;
import android.content.Context;

import com.taobao.shoppingstreets.beacon.BeaconManager;

/**
 * Puts the beacon manager in background mode (its slower scan periods) while none of the app's
 * screens is showing, and back in foreground mode when one resumes.
 */
public class BackgroundPowerSaver {

    private final BeaconManager beaconManager;
    private int activeCount;

    public BackgroundPowerSaver(Context context) {
        beaconManager = BeaconManager.getInstanceForApplication(context);
    }

    public void onActivityResumed(Activity activity) {
        activeCount++;
        beaconManager.setBackgroundMode(false);
    }

    public void onActivityPaused(Activity activity) {
        activeCount = Math.max(0, activeCount - 1);
        if (activeCount == 0) {
            beaconManager.setBackgroundMode(true);
        }
    }
}
