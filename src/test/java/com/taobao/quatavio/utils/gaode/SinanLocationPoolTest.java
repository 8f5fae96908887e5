/*
 * Drives the indoor locating pool by hand. Each test puts a recording client straight into
 * mClients and sets mPoiId, then posts messages to the pool or runs its overtime runnable, and
 * lets the main looper drain before checking what the client heard. Pool state lives in static
 * fields, so the overtime test resets the singleton around getInstance and tearDown clears
 * GlobalVar.locatedMallId. The last test calls the private resetBluetooth by reflection and
 * answers it with system broadcasts.
 */
package com.taobao.quatavio.utils.gaode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import android.os.Message;
import android.util.Pair;

import com.gallavik.sinan.locating.jni.PositionInfo;
import com.taobao.quatavio.etc.GlobalVar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The indoor locating handler: a fix tells each client the building once, then every position. */
@RunWith(RobolectricTestRunner.class)
public class SinanLocationPoolTest {

    @After
    public void tearDown() {
        // A located building is written to this static field, and the first test leaves "mall-9"
        // in it; clearing it keeps later tests from seeing that value.
        GlobalVar.locatedMallId = "";
    }

    /**
     * Records each callback as plain data, so a test can count the calls and check their order.
     */
    static class Client implements LocationPool.LocationClient {
        final List<String> buildings = new ArrayList<>();
        final List<LocatingResult> fixes = new ArrayList<>();

        @Override
        public void Locating(LocatingResult result) {
            fixes.add(result);
        }

        @Override
        public void onBuildingLocated(boolean located, String buildingId) {
            // Joined as text, a failure with no id reads "false:null" and a hit on mall-9 reads
            // "true:mall-9".
            buildings.add(located + ":" + buildingId);
        }
    }

    /**
     * Builds a position message in the form the pool reads: what 0 and a PositionInfo in obj
     * carrying longitude, latitude and floor.
     */
    private static Message fix(double lng, double lat, int floor) {
        PositionInfo info = new PositionInfo();
        info.longitude = lng;
        info.latitude = lat;
        info.floorId = floor;
        Message m = Message.obtain();
        m.what = 0;
        m.obj = info;
        return m;
    }

    @Test
    public void fixesReportBuildingOnceThenPositions() {
        SinanLocationPool pool = new SinanLocationPool(RuntimeEnvironment.getApplication());
        Client client = new Client();
        pool.mClients.add(new Pair<Boolean, LocationPool.LocationClient>(false, client));
        pool.mPoiId = "mall-9";

        pool.sendMessage(fix(120.1, 30.2, 3));
        pool.sendMessage(fix(120.2, 30.3, 3));
        // Both messages wait in the queue until the main looper is idled, so no assertion can run
        // before they are handled.
        ShadowLooper.idleMainLooper();

        assertEquals(1, client.buildings.size());
        assertEquals("true:mall-9", client.buildings.get(0));
        assertEquals("mall-9", GlobalVar.locatedMallId);
        assertEquals(2, client.fixes.size());
        // The second fix maps across as x = longitude 120.2, y = latitude 30.3 and z = floor 3,
        // with a left at 0.
        assertEquals(120.2, client.fixes.get(1).x, 1e-9);
        assertEquals(30.3, client.fixes.get(1).y, 1e-9);
        assertEquals(3, client.fixes.get(1).z);
        assertEquals(0f, client.fixes.get(1).a, 0f);
    }

    @Test
    public void overtimeReportsFailureAndClearsBuilding() {
        // Clearing the static instance makes getInstance build a new pool, and clearing it again
        // after the run keeps that pool out of other tests.
        SinanLocationPool.mLocationPool = null;
        SinanLocationPool pool = SinanLocationPool.getInstance(RuntimeEnvironment.getApplication());
        Client client = new Client();
        pool.mClients.add(new Pair<Boolean, LocationPool.LocationClient>(false, client));
        pool.mPoiId = "mall-9";

        // Runs the timeout body at once instead of waiting for it to be scheduled.
        pool.mLocateOvertimeRunnable.run();
        ShadowLooper.idleMainLooper();
        SinanLocationPool.mLocationPool = null;

        assertEquals("false:null", client.buildings.get(0));
        assertEquals(null, pool.mPoiId);
    }

    @Test
    public void aClientJoiningAfterAFailedBuildingIsToldItFailed() {
        SinanLocationPool pool = new SinanLocationPool(RuntimeEnvironment.getApplication());
        Client first = new Client();
        pool.mClients.add(new Pair<Boolean, LocationPool.LocationClient>(false, first));
        pool.mPoiId = "mall-9";
        pool.mLocating = true;

        // the running session finds no fingerprint data for the building
        Message noBuilding = Message.obtain();
        noBuilding.what = 2;
        // The failure is delivered only once the looper is idled, and that happens before the
        // second client joins.
        pool.sendMessage(noBuilding);
        ShadowLooper.idleMainLooper();

        // a second page registers while the session still runs
        Client second = new Client();
        // No looper idle follows registerClient, so the second client's failure report must arrive
        // during the call itself.
        pool.registerClient(second, "mall-9");

        assertEquals("false:null", first.buildings.get(0));
        assertEquals(1, second.buildings.size());
        assertEquals("false:null", second.buildings.get(0));
    }

    /** resetBluetooth registers a BluetoothStateListener, which turns the adapter back on at STATE_OFF. */
    @Test
    public void bluetoothStateListenerTurnsTheAdapterBackOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The adapter is reached through the BluetoothManager system service with Bluetooth LE
        // declared as a feature. It is enabled first so that resetBluetooth has a running adapter
        // to switch off.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        SinanLocationPool pool = new SinanLocationPool(app);

        // resetBluetooth is private, so Robolectric's ReflectionHelpers calls it by name.
        ReflectionHelpers.callInstanceMethod(pool, "resetBluetooth");
        assertFalse(adapter.isEnabled());

        Intent off = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        // The listener acts on a STATE_OFF broadcast, and the looper is idled so the receiver runs
        // before the check.
        app.sendBroadcast(off);
        ShadowLooper.idleMainLooper();
        assertTrue(adapter.isEnabled());
        // the listener unregistered itself: a second switch-off stays off
        adapter.disable();
        app.sendBroadcast(off);
        ShadowLooper.idleMainLooper();
        assertFalse(adapter.isEnabled());
    }
}
