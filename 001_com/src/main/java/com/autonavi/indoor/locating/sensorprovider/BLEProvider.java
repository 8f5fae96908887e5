/*
 * Runs a BLE scan and turns raw scan results into averaged per-device readings for the locating
 * handler. start() gets the scanner, clears the cache, resets the clock and starts scanning. Every
 * scan result, single or batched, goes through onScanned. It pools RSSI values by device id under
 * a lock, and once the update interval has passed it averages them, empties the pool and sends the
 * batch. stop() ends the scan and clears the started flag.
 */
package com.autonavi.indoor.locating.sensorprovider;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.autonavi.indoor.locating.data.ScanData;
import com.autonavi.indoor.locating.lib.LocatingConfig;
import com.autonavi.indoor.locating.sdk.LocatingHandler;
import com.autonavi.indoor.locating.utils.MapLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans BLE beacons and sends the readings to the locating handler as {@link
 * LocatingHandler#MSG_BLE_SCANED}: one ScanData per device (id "AA_BB_..."), its RSSI averaged
 * over the update interval.
 */
public class BLEProvider implements SensorProvider {
    /** Device type of BLE readings in ScanData. */
    public static final byte DEVICE_TYPE_BLE = 1;

    public boolean mIsStarted = false;
    private final Context mContext;
    private final LocatingHandler mHandler;
    private final BLEHelper mHelper;
    /**
     * Readings per device id since the last batch. Both start() and onScanned synchronize on this
     * map before touching it.
     */
    private final Map<String, ArrayList<Integer>> mCachedRSSI = new HashMap<String, ArrayList<Integer>>();
    private long mLastUpdateTime;
    private BluetoothLeScanner mScanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onScanned(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onScanned(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            MapLog.logd("BLE scan failed: " + errorCode);
        }
    };

    public BLEProvider(Context context, LocatingHandler handler) {
        mContext = context;
        mHandler = handler;
        mHelper = new BLEHelper(context);
    }

    public boolean isEnabled() {
        try {
            BluetoothAdapter adapter = mHelper.getAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public boolean start() {
        // With Bluetooth off or no adapter, start fails before a scanner is fetched.
        if (mContext == null || !isEnabled()) {
            return false;
        }
        try {
            mScanner = mHelper.getAdapter().getBluetoothLeScanner();
            if (mScanner == null) {
                return false;
            }
            // Old readings are dropped and the clock is reset, so the first batch comes no sooner
            // than one interval after start.
            synchronized (mCachedRSSI) {
                mCachedRSSI.clear();
            }
            mLastUpdateTime = System.currentTimeMillis();
            mScanner.startScan(mScanCallback);
        } catch (Throwable t) {
            // Any failure is logged and reported as false, and mIsStarted is not set.
            MapLog.logd(t);
            return false;
        }
        mIsStarted = true;
        return true;
    }

    @Override
    public boolean stop() {
        // Without a scanner only the fields are reset; stop answers true either way.
        if (mScanner != null) {
            try {
                mScanner.stopScan(mScanCallback);
            } catch (Throwable t) {
                MapLog.logd(t);
            }
        }
        mScanner = null;
        mIsStarted = false;
        return true;
    }

    private void onScanned(ScanResult result) {
        if (result == null || result.getDevice() == null) {
            return;
        }
        // A MAC such as aa:bb:cc:dd:ee:ff becomes the id AA_BB_CC_DD_EE_FF.
        String id = result.getDevice().getAddress().replace(":", "_").toUpperCase();
        ArrayList<ScanData> list = null;
        synchronized (mCachedRSSI) {
            ArrayList<Integer> readings = mCachedRSSI.get(id);
            if (readings == null) {
                readings = new ArrayList<Integer>();
                mCachedRSSI.put(id, readings);
            }
            readings.add(result.getRssi());
            long now = System.currentTimeMillis();
            // A batch is built only when a reading arrives after the interval has passed, so
            // batches follow scan traffic rather than a timer. While no results come, nothing is
            // sent.
            if (now - mLastUpdateTime >= LocatingConfig.getInstance().mBleUpdateInteval) {
                list = new ArrayList<ScanData>();
                for (Map.Entry<String, ArrayList<Integer>> entry : mCachedRSSI.entrySet()) {
                    int sum = 0;
                    for (int rssi : entry.getValue()) {
                        sum += rssi;
                    }
                    // Every list holds at least one reading, so the division is by at least 1.
                    // Integer division truncates toward zero: -70 and -71 sum to -141 and give
                    // -70.
                    list.add(new ScanData(DEVICE_TYPE_BLE, entry.getKey(), sum / entry.getValue().size()));
                }
                mCachedRSSI.clear();
                mLastUpdateTime = now;
            }
        }
        // Sending happens after the lock is released, so the cache is not locked while the handler
        // is called.
        if (list != null && mHandler != null) {
            mHandler.send(LocatingHandler.MSG_BLE_SCANED, 0, list);
        }
    }
}
