/*
 * Feeds scan results straight into BeaconScanner.onDeviceFound and advances the main looper in
 * small steps. Between steps it waits on a latch or polls the shadow LE scanner, and each wait
 * ends within 5 s of wall time. The first test sends two iBeacon records and one short record,
 * then checks the first non-empty report. The second starts the scanner with Bluetooth off and
 * then turns it on. It checks that no scan runs in the first 59 s of looper time but that one does
 * at the next period.
 */
package com.zalvania.wx.map.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The scanner's handler thread reports the iBeacons seen, strongest signal first, once a
 * report interval (1 s) passed; other devices are dropped. Its BeaconScanHandler restarts the LE
 * scan each scan period (60 s), so a scan that could not start (Bluetooth off) starts then. Waits
 * are bounded.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconScannerTest {

    /**
     * Writes fixed marker bytes at 5-8 and 29, and writes major and minor high byte first at 25-26
     * and 27-28. For iBeacon(1, 8), bytes 25-28 are 0, 1, 0, 8, and all other bytes stay zero.
     */
    private static byte[] iBeacon(int major, int minor) {
        byte[] r = new byte[30];
        r[5] = 0x4c;
        r[6] = 0x00;
        r[7] = 0x02;
        r[8] = 0x15;
        r[25] = (byte) (major >> 8);
        r[26] = (byte) major;
        r[27] = (byte) (minor >> 8);
        r[28] = (byte) minor;
        r[29] = (byte) 0xC5;
        return r;
    }

    @Test
    public void reportsTheIBeaconsSeenStrongestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        final List<Beacon> reported = new ArrayList<>();
        final CountDownLatch seen = new CountDownLatch(1);
        // Empty reports are skipped, and once the latch reaches zero later reports are ignored, so
        // reported holds exactly one report.
        BeaconScanner scanner = new BeaconScanner(app, beacons -> {
            if (!beacons.isEmpty() && seen.getCount() > 0) {
                reported.addAll(beacons);
                seen.countDown();
            }
        });
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanner.start();
        try {
            scanner.onDeviceFound(adapter.getRemoteDevice("00:11:22:33:44:01"), -75, iBeacon(1, 7));
            scanner.onDeviceFound(adapter.getRemoteDevice("00:11:22:33:44:02"), -60, iBeacon(1, 8));
            // Three bytes cannot hold the marker bytes, so this device is expected to be dropped
            // from the report.
            scanner.onDeviceFound(adapter.getRemoteDevice("00:11:22:33:44:03"), -40, new byte[] {1, 2, 3});

            long end = System.currentTimeMillis() + 5000;
            // The report is sent from the scanner's own thread. The loop moves the main looper 200
            // ms at a time and waits briefly on the latch, stopping after 5 s of wall time.
            while (seen.getCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                seen.await(50, TimeUnit.MILLISECONDS);
            }
            assertTrue("a report arrived", seen.getCount() == 0);
            assertEquals(2, reported.size());
            // -60 is stronger than -75, so minor 8 comes before minor 7.
            assertEquals(8, reported.get(0).getMinor());
            assertEquals(-60, reported.get(0).getRssi());
            assertEquals(7, reported.get(1).getMinor());
        } finally {
            scanner.stop();
        }
    }

    @Test
    public void theScanPeriodStartsAScanThatCouldNotStartBefore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        BeaconScanner scanner = new BeaconScanner(app, beacons -> { });
        scanner.start();
        try {
            shadowOf(adapter).setEnabled(true);
            // 59 one-second steps stay short of the 60 s scan period, and the short sleeps give
            // the scanner's thread time to run.
            for (int second = 0; second < 59; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(10);
            }
            assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());

            long end = System.currentTimeMillis() + 5000;
            // Moving the clock past 60 s lets the periodic restart find Bluetooth on and start one
            // scan.
            while (shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(50);
            }
            assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
        } finally {
            scanner.stop();
        }
    }
}
