/*
 * Sends a gateway request through the MTOP ability for an api that has no prepared answer. It
 * checks that only onFailure fires, exactly once, carrying the requested api and version. The
 * failure does not arrive before requestData returns, so the test sleeps and idles the main looper
 * until it comes.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Native code's gateway request through the MTOP ability: with no answer for the api, the caller hears a failure for that api and version on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class MegaMTOPTest {

    @Test
    public void unansweredRequestReachesOnFailure() throws Exception {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        final List<MTOPReceiveDataResult> failures = new ArrayList<>();
        final List<MTOPReceiveDataResult> data = new ArrayList<>();

        MegaMTOP.createInstance().requestData("mtop.miaojie.mall.detail", "1.0", new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult result) {
                data.add(result);
            }

            @Override
            public void onFailure(MTOPReceiveDataResult result) {
                failures.add(result);
            }
        });
        // Runs up to 100 rounds of a 20 ms sleep followed by a main looper idle, about two seconds
        // in all, and ends early once a failure is recorded. Sleeping before idling lets a reply
        // posted during the sleep run in the same round.
        for (int i = 0; i < 100 && failures.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // No data may arrive; a data callback alongside the failure would fail here.
        assertEquals(0, data.size());
        assertEquals(1, failures.size());
        // The failure result echoes the api name and version given to requestData.
        assertEquals("mtop.miaojie.mall.detail", failures.get(0).api);
        assertEquals("1.0", failures.get(0).v);
    }
}
