package com.autonavi.indoor.locating.sensorprovider;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

/** What the phone's Bluetooth can do. */
public class BLEHelper {
    private final Context mContext;

    public BLEHelper(Context context) {
        mContext = context;
    }

    /** True when the phone has Bluetooth Low Energy and an adapter for it. */
    public boolean hasBluetooth() {
        if (mContext == null) {
            return false;
        }
        try {
            if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                return false;
            }
            return getAdapter() != null;
        } catch (Throwable t) {
            return false;
        }
    }

    /** The Bluetooth adapter, or null when there is none. */
    public BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }
}
