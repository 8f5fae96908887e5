/*
 * Drives WiFiProvider directly with Robolectric's Wi-Fi shadow. Scan results are set on the shadow
 * and onReceive is called by hand, and messages sent through a LocatingHandler are copied into a
 * list. Before each test the LocatingManager is built on a bounded daemon thread, because
 * LocatingHandler.send needs it. After each test the provider is stopped if it is running, and
 * then the manager is destroyed. The tests change the provider's interval and last-update time
 * directly to steer when a send happens.
 */
package com.autonavi.indoor.locating.sensorprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.indoor.locating.data.ScanData;
import com.autonavi.indoor.locating.sdk.LocatingHandler;
import com.autonavi.indoor.locating.sdk.LocatingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The Wi-Fi receiver keeps the readings of each access point between sends and sends one list
 * (message 33) with each access point's mean signal; its timer task restarts scanning when nothing
 * was sent for three intervals. LocatingHandler.send needs the LocatingManager to stand, and that
 * needs the native engine: Robolectric instruments the lib package, which makes its natives
 * no-ops. Every wait is bounded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.autonavi.indoor.locating.lib")
public class WiFiProviderTest {

    private WiFiProvider provider;
    private Context context;
    private WifiManager wifi;

    /**
     * The worker is a daemon thread, so a call that never returns cannot keep the JVM alive; the
     * caller waits at most 10 s.
     */
    static <T> T within(Callable<T> call) throws Exception {
        ExecutorService ex = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "bounded");
            t.setDaemon(true);
            return t;
        });
        try {
            return ex.submit(call).get(10, TimeUnit.SECONDS);
        } finally {
            // shutdownNow interrupts the worker if the wait timed out.
            ex.shutdownNow();
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // Without a standing manager the provider's sends would go nowhere, so setup fails early
        // if it cannot be built.
        assertNotNull(within(() -> LocatingManager.getInstance(context, new Handler(Looper.getMainLooper()))));
    }

    @After
    public void tearDown() throws Exception {
        // The provider is stopped only if it was started, which also covers a test that failed
        // before start.
        if (provider != null && provider.mIsStarted) {
            provider.stop();
        }
        within(() -> LocatingManager.destroy());
    }

    /**
     * Builds one access-point reading; only BSSID and level matter to the assertions.
     */
    private static ScanResult reading(String bssid, int level) {
        ScanResult r = new ScanResult();
        r.BSSID = bssid;
        r.SSID = "mall";
        r.level = level;
        return r;
    }

    private LocatingHandler collecting(final List<Message> got) {
        return new LocatingHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Copies the message because the original is recycled once dispatch returns.
                got.add(Message.obtain(msg));
                return true;
            }
        });
    }

    @Test
    public void sendsTheMeanOfTheReadingsKeptSinceTheLastSend() {
        final List<Message> got = new ArrayList<>();
        provider = new WiFiProvider(context, collecting(got));
        assertTrue(provider.start());
        // start() leaves the interval at 0, which sends the first scan at once; raising it to 60 s
        // makes both readings below be kept instead of sent.
        provider.mUpdateInteval = 60_000;

        Intent scanned = new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        shadowOf(wifi).setScanResults(Collections.singletonList(reading("aa:bb:cc:dd:ee:01", -70)));
        provider.onReceive(context, scanned);
        shadowOf(wifi).setScanResults(Collections.singletonList(reading("aa:bb:cc:dd:ee:01", -73)));
        provider.onReceive(context, scanned);
        // onReceive asks for the next scan, and Robolectric's startScan broadcasts the results set
        // at delivery time: with none left, the pending broadcasts add no readings.
        shadowOf(wifi).setScanResults(Collections.<ScanResult>emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("nothing is sent within the interval", got.isEmpty());

        // With the interval at 0 the next onReceive sends; the scan results are empty, so it adds
        // nothing and sends only the two kept readings.
        provider.mUpdateInteval = 0;
        provider.onReceive(context, scanned);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, got.size());
        assertEquals(LocatingHandler.MSG_WIFI_SCANED, got.get(0).what);
        ArrayList<ScanData> list = got.get(0).getData().getParcelableArrayList("List33");
        assertEquals(1, list.size());
        // The ID is the BSSID in upper case with the colons replaced by underscores.
        assertEquals("AA_BB_CC_DD_EE_01", list.get(0).mID);
        // (-70 + -73) / 2 truncates toward zero
        assertEquals(-71, list.get(0).mRSSI);
    }

    @Test
    public void timerTaskRestartsScanningAfterThreeSilentIntervals() {
        provider = new WiFiProvider(context, collecting(new ArrayList<Message>()));
        assertTrue(provider.start());
        // With the last update at time 0 and a 60 s interval, far more than three intervals have
        // passed without a send.
        provider.mUpdateInteval = 60_000;
        provider.mLastUpdateTime = 0L;

        // Runs the task directly instead of waiting for the timer.
        provider.new MyTimerTask().run();

        assertTrue(provider.mIsStarted);
        // the restart's start() sends the next scan at once again
        assertEquals(0, provider.mUpdateInteval);
        // The restart sets the last-update time to now.
        assertTrue(System.currentTimeMillis() - provider.mLastUpdateTime < 5000);
    }

    @Test
    public void onlyTheFirstScanAfterStartIsSentAtOnce() {
        final List<Message> got = new ArrayList<>();
        provider = new WiFiProvider(context, collecting(got));
        // The interval is left as start() set it, so the first scan is sent straight away.
        assertTrue(provider.start());

        Intent scanned = new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        shadowOf(wifi).setScanResults(Collections.singletonList(reading("aa:bb:cc:dd:ee:01", -70)));
        provider.onReceive(context, scanned);
        shadowOf(wifi).setScanResults(Collections.singletonList(reading("aa:bb:cc:dd:ee:01", -73)));
        provider.onReceive(context, scanned);
        shadowOf(wifi).setScanResults(Collections.<ScanResult>emptyList());
        // Idling delivers the pending scan broadcasts, which add no readings because the results
        // are now empty.
        shadowOf(Looper.getMainLooper()).idle();

        // the second scan comes well within the configured update interval (2 s), so it is kept
        assertEquals(1, got.size());
        ArrayList<ScanData> list = got.get(0).getData().getParcelableArrayList("List33");
        // The sent list holds only the first reading (-70); the -73 reading stays kept for the
        // next send.
        assertEquals(-70, list.get(0).mRSSI);
    }
}
