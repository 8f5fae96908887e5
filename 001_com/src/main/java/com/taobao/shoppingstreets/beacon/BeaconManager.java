/*
 * Runs one shared Bluetooth LE scanner as a timed cycle on the main thread: startOfScan begins a
 * scan and schedules endOfScan, which stops it, hands what was seen to the range notifier and
 * schedules the next start. The scan callback turns each advertisement carrying an iBeacon frame
 * into a Beacon and stores it in seen until the end of the scan empties it. The cycle starts only
 * once a consumer is bound and a region is ranged, and stops when either set becomes empty.
 */
package com.taobao.shoppingstreets.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Ranges iBeacon-format beacons over Bluetooth LE. Scanning goes in cycles: it scans for the scan
 * period, tells the range notifier which beacons of each ranged region it saw (possibly none),
 * then waits the between-scan period. The foreground and background periods apply by
 * {@link #getBackgroundMode()}. Scanning runs while at least one consumer is bound and one region
 * is ranged; a consumer hears {@link BeaconConsumer#onBeaconServiceConnect()} once bound.
 */
public class BeaconManager {

    private static final String TAG = "BeaconManager";
    /** The manufacturer id under which iBeacon frames are sent. */
    private static final int IBEACON_MANUFACTURER = 0x004C;

    /**
     * The shared instance made by getInstanceForApplication; a Context passed on later calls is
     * ignored.
     */
    private static BeaconManager instance;
    private static boolean debug;

    private final Context context;
    /**
     * Every cycle step runs on the main thread through this handler, so removeCallbacks on it
     * cancels any pending start or end.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BeaconConsumer> consumers = new CopyOnWriteArrayList<BeaconConsumer>();
    private final CopyOnWriteArraySet<Region> rangedRegions = new CopyOnWriteArraySet<Region>();
    /**
     * Keyed by id1/id2/id3, so repeated advertisements of one beacon within a scan keep only the
     * latest reading, in the order beacons were first seen; it is locked on itself because the
     * scan callback and deliver both touch it.
     */
    private final Map<String, Beacon> seen = new LinkedHashMap<String, Beacon>();
    private RangeNotifier rangeNotifier;
    /**
     * Defaults in milliseconds: 1.1 s scans back to back in the foreground, 10 s scans five
     * minutes apart in the background.
     */
    private long foregroundScanPeriod = 1100;
    private long foregroundBetweenScanPeriod = 0;
    private long backgroundScanPeriod = 10000;
    private long backgroundBetweenScanPeriod = 5 * 60 * 1000;
    private boolean backgroundMode;
    private boolean cycling;
    private BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Beacon beacon = fromScanResult(result);
            if (beacon != null) {
                synchronized (seen) {
                    seen.put(beacon.getId1() + "/" + beacon.getId2() + "/" + beacon.getId3(), beacon);
                }
            }
        }
    };

    private final Runnable endOfScan = new Runnable() {
        @Override
        public void run() {
            stopScan();
            deliver();
            if (cycling) {
                // The wait is chosen here, so a setBackgroundMode call takes effect from the next
                // gap onward, not the one already scheduled.
                handler.postDelayed(startOfScan, backgroundMode ? backgroundBetweenScanPeriod : foregroundBetweenScanPeriod);
            }
        }
    };

    private final Runnable startOfScan = new Runnable() {
        @Override
        public void run() {
            // Guards against a start that was queued before stopCycle cleared the flag.
            if (!cycling) {
                return;
            }
            startScan();
            handler.postDelayed(endOfScan, backgroundMode ? backgroundScanPeriod : foregroundScanPeriod);
        }
    };

    protected BeaconManager(Context context) {
        // Keeps the application context when there is one, so the shared instance does not hold on
        // to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new BeaconManager(context);
        }
        return instance;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    /**
     * Whether Bluetooth is on.
     *
     * @throws BleNotAvailableException when the device has no Bluetooth LE
     */
    public boolean checkAvailability() throws BleNotAvailableException {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new BleNotAvailableException("Bluetooth LE not supported by this device");
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // False when the device has no adapter or Bluetooth is off.
        return adapter != null && adapter.isEnabled();
    }

    public void setForegroundScanPeriod(long ms) {
        foregroundScanPeriod = ms;
    }

    public void setForegroundBetweenScanPeriod(long ms) {
        foregroundBetweenScanPeriod = ms;
    }

    public void setBackgroundScanPeriod(long ms) {
        backgroundScanPeriod = ms;
    }

    public void setBackgroundBetweenScanPeriod(long ms) {
        backgroundBetweenScanPeriod = ms;
    }

    /** Applies the periods to the cycle that is running: the next cycle starts at once. */
    public void updateScanPeriods() throws RemoteException {
        if (cycling) {
            // Drops the pending step and the scan under way without delivering; beacons already in
            // seen stay and go out at the end of the next scan. When no cycle runs nothing
            // happens, and the new periods apply once one starts.
            handler.removeCallbacks(startOfScan);
            handler.removeCallbacks(endOfScan);
            stopScan();
            handler.post(startOfScan);
        }
    }

    public boolean getBackgroundMode() {
        return backgroundMode;
    }

    public void setBackgroundMode(boolean background) {
        backgroundMode = background;
    }

    public void setRangeNotifier(RangeNotifier notifier) {
        rangeNotifier = notifier;
    }

    public RangeNotifier getRangeNotifier() {
        return rangeNotifier;
    }

    /** Binds a consumer; it hears onBeaconServiceConnect on the main thread. */
    public void bind(final BeaconConsumer consumer) {
        // A repeat bind does not add the consumer twice, but each call still posts its own
        // onBeaconServiceConnect.
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
        }
        startCycleIfReady();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the callback when the consumer was unbound before the post ran.
                if (consumers.contains(consumer)) {
                    consumer.onBeaconServiceConnect();
                }
            }
        });
    }

    /** Unbinds a consumer; with none left, ranging stops. */
    public void unbind(BeaconConsumer consumer) {
        consumers.remove(consumer);
        if (consumers.isEmpty()) {
            // The regions are dropped too, so a later bind does not resume ranging until regions
            // are ranged again.
            rangedRegions.clear();
            stopCycle();
        }
    }

    public boolean isBound(BeaconConsumer consumer) {
        return consumers.contains(consumer);
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        // Regions compare by unique id, so ranging a second region under an id already ranged
        // keeps the first one and its identifiers.
        rangedRegions.add(region);
        startCycleIfReady();
    }

    public void stopRangingBeaconsInRegion(Region region) throws RemoteException {
        rangedRegions.remove(region);
        if (rangedRegions.isEmpty()) {
            stopCycle();
        }
    }

    public List<Region> getRangedRegions() {
        return new ArrayList<Region>(rangedRegions);
    }

    /** Starts the cycle once a consumer is bound and a region is ranged. */
    private void startCycleIfReady() {
        if (!cycling && !consumers.isEmpty() && !rangedRegions.isEmpty()) {
            cycling = true;
            // Posted rather than run, so the first scan starts on the main thread after the caller
            // returns.
            handler.post(startOfScan);
        }
    }

    private void stopCycle() {
        cycling = false;
        handler.removeCallbacks(startOfScan);
        handler.removeCallbacks(endOfScan);
        stopScan();
    }

    private void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off no scan starts, but endOfScan is still scheduled, so the notifier
        // gets empty lists for that cycle.
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        try {
            scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.startScan(scanCallback);
            }
        } catch (SecurityException e) {
            // Without scan permission the scanner is cleared, so stopScan has nothing to stop.
            scanner = null;
            if (debug) {
                Log.d(TAG, "no permission to scan: " + e.getMessage());
            }
        }
    }

    private void stopScan() {
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (RuntimeException e) {
                if (debug) {
                    Log.d(TAG, "stopping the scan failed: " + e.getMessage());
                }
            }
            // Cleared even when stopping failed, so a later stopScan does not try again.
            scanner = null;
        }
    }

    private void deliver() {
        List<Beacon> found;
        synchronized (seen) {
            // Snapshot and clear under the lock, then call the notifier outside it, so results
            // arriving meanwhile go into the next round.
            found = new ArrayList<Beacon>(seen.values());
            seen.clear();
        }
        // Read once so one round uses a single notifier even if it is replaced meanwhile.
        RangeNotifier notifier = rangeNotifier;
        if (notifier == null) {
            return;
        }
        // Every ranged region gets a call, with an empty list when nothing matched; a beacon
        // matching several regions appears in each list.
        for (Region region : rangedRegions) {
            List<Beacon> inRegion = new ArrayList<Beacon>();
            for (Beacon beacon : found) {
                if (region.matchesBeacon(beacon)) {
                    inRegion.add(beacon);
                }
            }
            notifier.didRangeBeaconsInRegion(inRegion, region);
        }
    }

    /** The iBeacon in a scan result, or null when it carries none. */
    static Beacon fromScanResult(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        // getManufacturerSpecificData returns the bytes after the company id, so the frame starts
        // at the 0x02 0x15 prefix.
        byte[] data = record == null ? null : record.getManufacturerSpecificData(IBEACON_MANUFACTURER);
        Beacon beacon = fromManufacturerData(data, result.getRssi());
        if (beacon != null && result.getDevice() != null) {
            beacon.mBluetoothAddress = result.getDevice().getAddress();
        }
        return beacon;
    }

    /**
     * Reads an iBeacon frame (0x02 0x15, 16-byte UUID, 2-byte major, 2-byte minor, signed power at
     * 1 m); null when the data is no such frame.
     */
    static Beacon fromManufacturerData(byte[] data, int rssi) {
        // 23 bytes = 2 prefix + 16 UUID + 2 major + 2 minor + 1 power.
        if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
            return null;
        }
        StringBuilder uuid = new StringBuilder();
        for (int i = 2; i < 18; i++) {
            // The 32 hex digits are put into dashed UUID form by Identifier.parse when setId1
            // runs.
            uuid.append(String.format(Locale.US, "%02x", data[i] & 0xff));
        }
        // Masking with 0xff stops sign extension: bytes 0x9c 0x40 give 40000 rather than a
        // negative number.
        int major = ((data[18] & 0xff) << 8) | (data[19] & 0xff);
        int minor = ((data[20] & 0xff) << 8) | (data[21] & 0xff);
        // The power byte stays signed, so 0xc5 becomes -59; the type code repeats the two prefix
        // bytes.
        Beacon beacon = new Beacon.Builder()
                .setId1(uuid.toString())
                .setId2(String.valueOf(major))
                .setId3(String.valueOf(minor))
                .setTxPower(data[22])
                .setRssi(rssi)
                .setBeaconTypeCode(0x0215)
                .build();
        return beacon;
    }
}
