/*
 * Tests the Weex park-car module in a Robolectric application without an activity. One case checks
 * the Bluetooth authorization answer when no permission is granted. The other checks that starting
 * ranging binds the module to the BeaconManager for the same application and ranges one region,
 * and that stopping undoes both. Each case sets mWXSDKInstance before its first call and reads
 * callback data from a list filled by into.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.shoppingstreets.beacon.BeaconManager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Weex "parkCar" module reports Bluetooth state to the page and ranges beacons from start until stop. */
@RunWith(RobolectricTestRunner.class)
public class WXParkCarModuleTest {

    /**
     * Wraps the list in a JSCallback that appends every payload, whether the module answers once
     * or keeps the callback alive, so answers can be read in call order.
     */
    private static JSCallback into(final List<Object> got) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                got.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                got.add(data);
            }
        };
    }

    @Test
    public void withoutBluetoothPermissionReportsOne() {
        WXParkCarModule module = new WXParkCarModule();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        List<Object> got = new ArrayList<>();
        // No permission is granted in this test, so the first answer must be the string "1".
        module.requestBLEAuthorizationWithCallback(into(got));
        assertEquals("1", got.get(0));
    }

    @Test
    public void rangesFromStartUntilStop() {
        Application app = RuntimeEnvironment.getApplication();
        WXParkCarModule module = new WXParkCarModule();
        module.mWXSDKInstance = new WXSDKInstance(app);
        // The assertions read this manager, so they only hold if the module binds to the instance
        // obtained for the same application.
        BeaconManager manager = BeaconManager.getInstanceForApplication(app);

        module.startRangingCompleteBlock(into(new ArrayList<>()));
        // Runs the tasks queued on the main looper by the start call, so binding and the ranged
        // region are in place before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isBound(module));
        assertEquals(1, manager.getRangedRegions().size());

        // Stop must both unbind the module and leave no ranged region.
        module.stopRanging();
        assertFalse(manager.isBound(module));
        assertTrue(manager.getRangedRegions().isEmpty());
    }
}
