/*
 * Each test writes a group straight into the remote-config kit, then reads it back through an
 * app-level path. setUp runs the init task first, so the abilities exist before any read. tearDown
 * empties the kit's service map, so a group saved by one test is not seen by the next.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.megability_orange_kit.core.RemoteKVServiceManager;
import com.quanoto.android.miaojie_compat.util.OrangeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * A switch read the way the app reads it (OrangeUtils → MegaOrange → the "Orange" ability) answers
 * the value the remote-config kit keeps for its group; an unset switch leaves the caller's default.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaOrangeTest {

    @Before
    public void setUp() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        RemoteKVServiceManager.getServiceMap().clear();
    }

    @Test
    public void aSavedSwitchIsReadAndAnUnsetOneKeepsTheDefault() {
        // The JSON string is the group's whole key-value content; values are held as strings, so
        // "true" comes back as text, not a boolean.
        RemoteKVServiceManager.getInstance("android_miaojie").updateRemoteKV("{\"ENABLE_LOGKIT\":\"true\"}");

        assertEquals("true", OrangeUtils.getConfig("ENABLE_LOGKIT", "false"));
        // NOT_CONFIGURED is absent from the group, so the caller's second argument is what comes
        // back.
        assertEquals("fallback", OrangeUtils.getConfig("NOT_CONFIGURED", "fallback"));
    }

    @Test
    public void aGroupIsReadWhole() {
        RemoteKVServiceManager.getInstance("mj_home").updateRemoteKV("{\"showFloor\":\"1\",\"tabs\":\"3\"}");

        // getStandardGroup returns the whole group as a map, here with the two entries written
        // above.
        Result<java.util.Map<String, Object>, ErrorResult> group = MegaOrange.createInstance().getStandardGroup("mj_home");

        assertNull(group.getError());
        assertEquals("1", group.getData().get("showFloor"));
        assertEquals("3", group.getData().get("tabs"));
    }
}
