/*
 * Initialises MegaInitTask on the Robolectric application, starts a live-origin query for two live
 * ids, then polls the requests Mtop has recorded until one for the live-origin API appears, and
 * checks its keys, status and type parameters. tearDown clears the recorded requests so the next
 * test starts with an empty list.
 */
package com.quanoto.android.startup.promotionpopup.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.quanoto.android.megability_kit.MegaInitTask;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

/** The live-status query by live id asks the gateway with the ids, the statuses and the id type. */
@RunWith(RobolectricTestRunner.class)
public class LiveOriginQueryBusinessTest {
    private static final String API = "mtop.alibaba.mos.live.origin.query";

    @After
    public void tearDown() {
        Mtop.clearSent();
    }

    @Test
    public void queryByLiveIdSendsTheIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());

        new LiveOriginQueryBusiness(new Handler(Looper.getMainLooper()), app).queryLivesByLiveId(Arrays.asList("7", "9"));
        // Up to 250 rounds of 20 ms, about five seconds; each round idles the main looper so work
        // posted back to it can run, and the loop stops at the first matching request.
        for (int i = 0; i < 250 && Mtop.sent().stream().noneMatch(r -> API.equals(r.apiName)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // get() throws NoSuchElementException if the loop ran out with no match, so a timeout
        // fails here.
        Mtop.SentRequest sent = Mtop.sent().stream().filter(r -> API.equals(r.apiName)).findFirst().get();
        // The expected keys equal List.toString of the ids passed in: "7" and "9" give [7, 9]. The
        // statuses and the LIVEID type are not inputs of the call.
        assertEquals("[7, 9]", sent.params.get("keys"));
        assertEquals("[1, 2]", sent.params.get("status"));
        assertEquals("LIVEID", sent.params.get("type"));
    }
}
