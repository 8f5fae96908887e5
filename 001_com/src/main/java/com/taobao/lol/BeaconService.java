/*
 * Runs a time-limited Bluetooth LE scan and returns the beacons it found, strongest signal first.
 * startScanWithTimeWindow checks the phone's prerequisites, cancels any pending stop task, empties
 * the result list, posts a delayed stop task and then starts the scan. While the scan runs,
 * mLeScanCallback filters each advertisement by configured UUID, proximity and Beacon.responseTLV,
 * and merges repeat sightings into allBeaconList. When the window ends, the stop task halts the
 * scan, sorts the list and passes it to the callback. allBeaconList is shared by the scan callback
 * and the stop task, so every access to it goes through mLock.
 */
package com.taobao.lol;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.taobao.lol.model.Beacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Beacon Service.
 */
@TargetApi(18)
public class BeaconService {

    private Context context;
    private BluetoothAdapter adapter;

    /**
     * Replaced with a new empty list by clearData at the start of each scan; holds one entry per
     * distinct UUID/major/minor seen in the current window.
     */
    private ArrayList<Beacon> allBeaconList;

    /**
     * Guards allBeaconList, which the scan callback and the stop runnable both read and change.
     */
    private Lock mLock;

    static public final String TAG = "BeaconService";

    public BeaconService(Context c) {
        this.context = c;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.mLock = new ReentrantLock();
    }

    /**
     * Allocates a new list rather than clearing the old one, so a list already handed to a
     * callback is left as it was.
     */
    private void clearData() {
        this.mLock.lock();
        try {
            this.allBeaconList = new ArrayList<Beacon>();
        } finally {
            this.mLock.unlock();
        }
    }

    BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // newly found Beacon
            Beacon newBeacon = Beacon.fromScanData(scanRecord, rssi, device);
            // The allowed UUIDs are read from preferences on every advertisement, so a config
            // update takes effect during a running scan.
            List<String> myUUIDArray = Arrays.asList(Config.sharedConfig().getUUIDs(context));
            if (newBeacon == null || newBeacon.getProximityUuid() == null) {
                return;
            }

            Log.d(TAG, "蓝牙扫描: uuid: " + newBeacon.getProximityUuid() +
                    " major: " + newBeacon.getMajor() +
                    " minor: " + newBeacon.getMinor() +
                    " minor: " + newBeacon.getMinor() +
                    " playid: " + newBeacon.getMinor() +
                    " contentid: " + newBeacon.getContentId());

            // UUIDs must match a configured entry exactly, as strings, and a proximity of 0 is
            // dropped.
            if (!myUUIDArray.contains(newBeacon.getProximityUuid()) || newBeacon.getProximity() == 0) {
                Log.d(TAG, "uuid不对或距离太远, 过滤");
                return;
            }

            if (Beacon.responseTLV(scanRecord, newBeacon)) {
                boolean hasAdded = false;
                mLock.lock();
                try {
                    // The loop does not stop at the first match, so every entry with the same
                    // UUID, major and minor gets the newer content id, play id and channel number.
                    // The RSSI of the stored entry is not updated.
                    for (Beacon beacon : allBeaconList) {
                        if ((beacon.getMajor() == newBeacon.getMajor())
                                && (beacon.getMinor() == newBeacon.getMinor())
                                && (beacon.getProximityUuid().equals(newBeacon.getProximityUuid())
                        )) {
                            hasAdded = true;
                            beacon.setContentId(newBeacon.getContentId());
                            beacon.setPlayId(newBeacon.getPlayId());
                            beacon.setChannelNum(newBeacon.getChannelNum());
                        }
                    }

                    // Only a beacon not already in the list is appended, which keeps one entry per
                    // identity.
                    if (!hasAdded) {
                        allBeaconList.add(newBeacon);
                        Log.d(TAG, "加入列表");
                    }
                } finally {
                    mLock.unlock();
                }
            } else {
                Log.d(TAG, "respond不满足TLV, 过滤");
            }
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this service, so
     * the stop runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    /**
     * Cancels only the stop runnable from an earlier call, so an older time window cannot end or
     * report a newer scan.
     */
    private void resetHandler() {
        if (this.runnable != null) {
            handler.removeCallbacks(this.runnable);
        }
    }

    /**
     * precondition: 1. system is supported 2. ble is supported 3. bluetooth is
     * powered on
     */
    public void startScanWithTimeWindow(final double timeWindow,
                                        final DeviceScanCallback callback) {

        // getPhoneStatus returns a bit mask. Any non-zero value is reported through onError, with
        // an empty message, and no scan starts.
        final Integer phoneStatus = PhoneStatus.getPhoneStatus(this.context);
        if (phoneStatus != PhoneStatus.STATUS_OK) {
            if (callback != null) {
                callback.onError(phoneStatus, "");
            }
            return;
        }
        resetHandler();
        clearData();

        this.runnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null && mLeScanCallback != null) {
                    adapter.stopLeScan(mLeScanCallback);
                    mLock.lock();
                    try {

                        // strongest signal first
                        Collections.sort(allBeaconList, new Comparator<Beacon>() {
                            @Override
                            public int compare(Beacon lhs,
                                               Beacon rhs) {
                                // Compares rhs to lhs to get descending order. For lhs RSSI -50
                                // and rhs RSSI -70, the result is negative, so -50, the stronger
                                // signal, comes first.
                                return Integer.valueOf(rhs.getRssi()).compareTo(lhs.getRssi());
                            }
                        });

                        Log.d(TAG, "扫描到的Beacon: " + allBeaconList.size());
                        for (Beacon tmpBeacon : allBeaconList) {
                            Log.d(TAG, "major: " + tmpBeacon.getMajor() +
                                    " minor: " + tmpBeacon.getMinor() +
                                    "playId: " + tmpBeacon.getPlayId() +
                                    "contentId: " + tmpBeacon.getContentId());
                        }
                        // callback
                        if (callback != null) {
                            // The callback receives the list itself while mLock is held, so it
                            // runs before any new sighting can be merged.
                            callback.onScanFinished(allBeaconList);
                        }
                    } finally {
                        mLock.unlock();
                    }
                }
            }
        };
        // timeWindow is in seconds, and the cast truncates. For example, 3.0 gives 3000 ms and
        // 2.5005 gives 2500 ms.
        handler.postDelayed(this.runnable, (long) (1000 * timeWindow));
        // The stop task is posted before the scan starts, so the window is measured from just
        // before scanning begins.
        adapter.startLeScan(mLeScanCallback);
    }

    /**
     * callback for BLE startscan method. 可以是error, 或者是device found后的关键信息
     */
    public interface DeviceScanCallback {

        /**
         * Called once per scan, after the window ends, with beacons sorted by RSSI, strongest
         * first. The list may be empty.
         */
        void onScanFinished(ArrayList<Beacon> devices);

        /**
         * phoneStatus is the bit mask from PhoneStatus.getPhoneStatus.
         */
        void onError(Integer phoneStatus, String errorMessage);

    }
}
