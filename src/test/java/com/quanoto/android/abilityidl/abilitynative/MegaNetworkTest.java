/*
 * A single check runs the init task, asks MegaNetwork for the status and compares it with what
 * NetworkStatusHelper reports at that moment. Because the expected values come from the same
 * helper, the test holds for whatever connection Robolectric presents, not for one fixed type.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.NetworkStatus;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Native code reads the network state through the network ability: the type and wifi flag of the device's connection. */
@RunWith(RobolectricTestRunner.class)
public class MegaNetworkTest {

    @Test
    public void statusIsTheDevicesConnection() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        Result<NetworkStatus, ErrorResult> status = MegaNetwork.createInstance().getNetworkStatus();

        // A null error means the call took the success path, so getData() below is filled.
        assertNull(status.getError());
        assertEquals(NetworkStatusHelper.getStatus().getType(), status.getData().networkType);
        assertEquals(NetworkStatusHelper.getStatus().isWifi(), status.getData().isWifi);
    }
}
