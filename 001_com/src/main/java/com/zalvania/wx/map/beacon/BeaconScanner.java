/*
 * Runs a repeated Bluetooth LE scan, turns iBeacon advertisements into Beacon entries keyed by
 * device address, and delivers a sorted snapshot to the callback about once per second. start sets
 * the scanning flag under scanLock, starts the platform scan and arms a message loop on a private
 * HandlerThread. That loop sends a report every reportIntervalMillis and restarts the scan every
 * scanPeriodMillis. Scan results reach onDeviceFound, which fills foundBeacons. reportBeacons
 * copies, expires, sorts and delivers those entries, so the callback runs on the handler thread. A
 * broadcast receiver follows the adapter state, and stop followed by release tears everything
 * down.
 */
package com.zalvania.wx.map.beacon;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 信标扫描器
 */
public class BeaconScanner {

    private static final String TAG = "BeaconScanner";
    /**
     * 应用上下文
     */
    private Context context;

    /**
     * The thread starts here, so every timed message and every callback delivery for this scanner
     * runs on it until release quits it.
     */
    public BeaconScanner(Context context, BeaconScanCallback callback) {
        this.context = context;
        this.callback = callback;
        handlerThread = new HandlerThread("BeaconScannerHandlerThread");
        handlerThread.start();
        handler = new BeaconScanHandler(this, handlerThread.getLooper());
    }
    private HandlerThread handlerThread;
    private BeaconScanHandler handler;

    /**
     * 扫描同步锁
     */

    private Object scanLock = new Object();

    /**
     * 找到的信标
     */
    private Map<String, Beacon> foundBeacons = new HashMap<>();

    /**
     * 信标过期时间
     */
    private long expiryMillis = 1600;

    /**
     * 开启排序
     */
    private boolean sortEnabled = true;

    /**
     * 是否正在扫描
     */
    private boolean scanning = false;

    /**
     * 扫描信标回调
     */
    private BeaconScanCallback callback;

    /**
     * 临时信标
     */
    private Beacon tempBeacon = new Beacon();

    /**
     * 扫描模式
     */
    private int scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;
    /**
     * Non-null only while registered, which lets register and unregister be called repeatedly.
     */
    private BroadcastReceiver stateReceiver = null;

    /**
     * Non-null while a platform scan is believed active. startLeScan creates it and stopLeScan
     * clears it, and the same instance must be passed to stopScan for that scan to stop.
     */
    private ScanCallback scanCallback;
    private Object scanSettings = null;

    /**
     * Static, so it is shared by every scanner. It keeps the last iBeacon data of beacons that
     * expired, keyed by address, so a device whose later packets don't parse as iBeacon can be
     * listed again with its old UUID, major and minor.
     */
    private static final Map<String, Beacon> sharedBeacons = Collections.synchronizedMap(new HashMap<String, Beacon>());

    /**
     * Only onScanResult acts. MATCH_LOST results are skipped, and the raw advertisement bytes, or
     * null when there is no record, go to onDeviceFound.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private ScanCallback createScanCallback() {
        return new ScanCallback() {
            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                if(callbackType != ScanSettings.CALLBACK_TYPE_MATCH_LOST) {
                    byte[] bytes = null;
                    ScanRecord record = result.getScanRecord();
                    if(record != null) {
                        bytes = record.getBytes();
                    }
                    onDeviceFound(result.getDevice(), result.getRssi(), bytes);
                }
            }
        };
    }

    /**
     * Drops the pending periodic restart so the handler won't try to rescan while the adapter is
     * off. Report messages keep running, so stored beacons age out and empty lists are delivered.
     */
    private void onBluetoothOff() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            synchronized (scanLock) {
                if (!scanning) {
                    return;
                }
            }
            handler.cancelPending();
        }
    }

    /**
     * Restarts the platform scan at once and pushes the next periodic restart a full
     * scanPeriodMillis away. Nothing happens if start was never called.
     */
    private void onBluetoothOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            synchronized (scanLock) {
                if (!scanning) {
                    return;
                }
                startLeScan();
            }
            handler.rescheduleScan();
        }
    }

    /**
     * The running flag and the message queue are touched only on the handler thread, because each
     * public method posts a Runnable. That is why running needs no lock.
     */
    private class BeaconScanHandler extends Handler {
        private static final int SCAN_MESSAGE = 0x1;
        private static final int REPORT_MESSAGE = 0x2;

        private WeakReference<BeaconScanner> scannerRef;

        public BeaconScanHandler(BeaconScanner scanner, Looper looper) {
            super(looper);
            scannerRef = new WeakReference<>(scanner);
        }

        /**
         * The scan is restarted every 60 s and a report is sent every 1 s.
         */
        private long scanPeriodMillis = 60000;
        private long reportIntervalMillis = 1000;
        /**
         * Guards startScanning so repeated calls don't create duplicate message chains.
         */
        private boolean running = false;

        /**
         * 停止扫描
         */
        public void stopScanning() {
            post(new Runnable() {
                @Override
                public void run() {
                    removeMessages(SCAN_MESSAGE);
                    removeMessages(REPORT_MESSAGE);
                    running = false;
                }
            });
        }

        /**
         * 开始扫描
         */
        public void startScanning() {
            // The first report arrives after 1 s and the first restart after 60 s.
            post(new Runnable() {
                @Override
                public void run() {
                    if (running) {
                        return;
                    }
                    sendEmptyMessageDelayed(REPORT_MESSAGE, reportIntervalMillis);
                    sendEmptyMessageDelayed(SCAN_MESSAGE, scanPeriodMillis);
                    running = true;
                }
            });
        }


        /**
         * 取消等待
         */
        public void cancelPending() {
            // Removes only the scan restart. Reporting continues while Bluetooth is off.
            post(new Runnable() {
                @Override
                public void run() {
                    if (!running) {
                        return;
                    }
                    removeMessages(SCAN_MESSAGE);
                }
            });
        }

        /**
         * 重新安排扫描
         */
        public void rescheduleScan() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!running) {
                        return;
                    }
                    removeMessages(SCAN_MESSAGE);
                    sendEmptyMessageDelayed(SCAN_MESSAGE, scanPeriodMillis);
                }
            });
        }


        /**
         * SCAN restarts the platform scan and schedules the next restart while scanning is true,
         * and otherwise stops the scan. REPORT returns without rescheduling once scanning is
         * false, which ends the report chain.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void handleMessage(Message msg) {
            BeaconScanner scanner = scannerRef.get();
            if(scanner == null) {
                return;
            }
            switch (msg.what) {
                case SCAN_MESSAGE: {
                    synchronized (scanLock) {
                        if (scanning) {
                            // Clearing pending SCAN messages first keeps exactly one restart
                            // chain, even after reportBeacons has queued an immediate restart.
                            removeMessages(SCAN_MESSAGE);
                            scanner.startLeScan();
                            sendEmptyMessageDelayed(SCAN_MESSAGE, scanPeriodMillis);
                        } else {
                            scanner.stopLeScan();
                        }
                    }
                    break;
                }
                case REPORT_MESSAGE: {
                    synchronized (scanLock) {
                        if (!scanning) {
                            return;
                        }
                    }
                    scanner.reportBeacons();
                    sendEmptyMessageDelayed(REPORT_MESSAGE, reportIntervalMillis);
                    break;
                }
            }
        }
    }

    /**
     * Zero means no time has been recorded yet. It is only read and written on the handler thread.
     */
    private long lastFoundTime = 0L;

    /**
     * The snapshot is built from pooled copies before expiry runs, so the callback receives
     * objects that onDeviceFound will no longer modify. A beacon expiring now still appears in
     * this report once.
     */
    private void reportBeacons() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        List<Beacon> beacons = new ArrayList<>();
        synchronized (scanLock) {
            for (Beacon beacon : foundBeacons.values()) {
                Beacon copy = Beacon.obtain();
                copy.copyFrom(beacon);
                beacons.add(copy);
            }
            Iterator<Map.Entry<String, Beacon>> it = foundBeacons.entrySet().iterator();
            while (it.hasNext()) {
                Beacon beacon = it.next().getValue();
                // With expiryMillis at 1600, a beacon last seen at t=10000 survives a report at
                // 11500 (1500 elapsed) and is removed at 11700 (1700 elapsed).
                if (currentTime - beacon.getTimestamp() > expiryMillis) {
                    it.remove();
                    // Only one shared object is kept per address. If one already exists it takes
                    // the newer data and the removed object goes back to the pool.
                    Beacon old = sharedBeacons.get(beacon.getAddress());
                    if (old != null) {
                        old.copyFrom(beacon);
                        Beacon.recycle(beacon);
                    } else {
                        sharedBeacons.put(beacon.getAddress(), beacon);
                    }
                }
            }
        }
        if (sortEnabled) {
            // Strongest signal first: for left=-60 and right=-75, -75-(-60) = -15, so -60 sorts
            // ahead.
            Collections.sort(beacons, new Comparator<Beacon>() {
                @Override
                public int compare(Beacon left, Beacon right) {
                    return right.getRssi() - left.getRssi();
                }
            });
        }
        if (!beacons.isEmpty()) {
            lastFoundTime = currentTime;
        } else {
            // The first empty report starts the clock instead of triggering a restart.
            if (lastFoundTime == 0L) {
                lastFoundTime = currentTime;
            }
            // 长时间未发现信标时立即重启扫描
            if (currentTime - lastFoundTime >= 11000L) {
                lastFoundTime = currentTime;
                // Replaces the pending periodic restart with an immediate one, and the SCAN
                // handler then schedules the next 60 s period.
                handler.removeMessages(BeaconScanHandler.SCAN_MESSAGE);
                handler.sendEmptyMessage(BeaconScanHandler.SCAN_MESSAGE);
            }
        }
        Log.d(TAG, "Beacon Scan: " + beacons.size());
        // Reads the field once so a release that sets callback to null cannot slip between the
        // null check and the call.
        BeaconScanCallback currentCallback = callback;
        if (currentCallback != null) {
            currentCallback.onUpdate(beacons);
        }
    }

    /**
     * A missing extra counts as STATE_OFF, and the TURNING_ON and TURNING_OFF states are ignored.
     */
    private void registerStateReceiver() {
        if (stateReceiver != null) {
            return;
        }
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (state == BluetoothAdapter.STATE_ON) {
                    onBluetoothOn();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    onBluetoothOff();
                }
            }
        };
        context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private void unregisterStateReceiver() {
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    /**
     * Runs under scanLock because tempBeacon is shared scratch space and foundBeacons is read by
     * reportBeacons. A packet that parses as iBeacon creates or refreshes the entry for its
     * address. A non-iBeacon packet from a listed address only updates RSSI. An unlisted address
     * is revived from sharedBeacons if it has a record there, and is otherwise ignored.
     */
    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        synchronized (scanLock) {
            if (!scanning) {
                return;
            }
            String address = device.getAddress();
            Beacon beacon = foundBeacons.get(address);
            if (BeaconUtils.parseIBeacon(tempBeacon, device, rssi, scanRecord)) {
                if (beacon == null) {
                    beacon = Beacon.obtain();
                    foundBeacons.put(address, beacon);
                }
                beacon.copyFrom(tempBeacon);
            } else if (beacon != null) {
                beacon.setRssi(rssi);
            } else {
                Beacon old = sharedBeacons.get(address);
                if (old != null) {
                    beacon = Beacon.obtain();
                    beacon.copyFrom(old);
                    beacon.setRssi(rssi);
                    foundBeacons.put(address, beacon);
                }
            }
            // Any packet that matched an entry marks it as seen now, which holds it back from
            // expiry.
            if (beacon != null) {
                beacon.setTimestamp(Calendar.getInstance().getTimeInMillis());
                beacon.setRssi(rssi);
            }
        }
    }

    /**
     * Returns silently when there is no adapter, the adapter is disabled, or BLUETOOTH_SCAN is not
     * granted on Android 12 and later. Because an existing scan is stopped before startScan, this
     * method also serves as the periodic restart.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void startLeScan() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if(bluetoothLeScanner != null) {
            if(scanCallback != null) {
                bluetoothLeScanner.stopScan(scanCallback);
                Log.d(TAG, "关闭蓝牙扫描");
            } else {
                scanCallback = createScanCallback();
            }
            ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
            List<ScanFilter> filterList = new ArrayList<>();
            // One empty filter matches every device, so iBeacon selection happens only in
            // parseIBeacon.
            filterList.add(filterBuilder.build());
            ScanSettings settings;
            if (scanSettings != null) {
                settings = (ScanSettings) scanSettings;
            } else {
                ScanSettings.Builder builder = new ScanSettings.Builder();
                builder.setScanMode(this.scanMode);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (bluetoothAdapter.isLeCodedPhySupported()) {
                        builder.setPhy(BluetoothDevice.PHY_LE_CODED);
                    }
                }
                // On Android 11 and later this second setPhy call replaces the coded-PHY choice
                // made above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    builder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
                }
                settings = builder.build();
            }
            if (scanCallback == null) {
                scanCallback = createScanCallback();
            }
            bluetoothLeScanner.startScan(filterList, settings, scanCallback);
            Log.d(TAG, "开启蓝牙扫描");
        }
    }


    /**
     * 开始扫描
     */
    public void start() {
        // Does nothing below API 21. scanning becomes true even when startLeScan returns early
        // with Bluetooth off, so a later STATE_ON broadcast can start the scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            synchronized (scanLock) {
                if (scanning) {
                    return;
                }
                scanning = true;
                startLeScan();
                handler.startScanning();
            }
            registerStateReceiver();
        }
    }

    /**
     * 停止扫描
     */
    public void stop() {
        // After scanning is false, onDeviceFound drops results and the next REPORT message ends
        // the report loop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            synchronized (scanLock) {
                if (scanning) {
                    handler.stopScanning();
                    stopLeScan();
                    scanning = false;
                }
            }
            unregisterStateReceiver();
        }
    }



    /**
     * When the adapter is gone or off, the callback is only forgotten, so the next start creates a
     * fresh one. When permission is missing, it is kept.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void stopLeScan() {
        if(scanCallback == null) {
            return;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            scanCallback = null;
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if(bluetoothLeScanner != null) {
            if(scanCallback != null) {
                bluetoothLeScanner.stopScan(scanCallback);
                scanCallback = null;
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // stop runs first so its posted messages and unregister happen while the thread and
        // context are still valid. Once the thread has quit, this scanner cannot schedule scans
        // again.
        stop();
        handlerThread.quit();
        context = null;
        callback = null;
    }
}
