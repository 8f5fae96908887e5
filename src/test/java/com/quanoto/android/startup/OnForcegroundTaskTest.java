/*
 * Checks that the foreground task sends the member-record request only after a five-second delay.
 * The request layer keeps a list of sent requests, which the test clears first and searches by api
 * name. The main looper's clock is advanced by four seconds and then by two more. Real sleeps and
 * polling follow each step, so work that continues off the looper has time to finish.
 */
package com.quanoto.android.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quanoto.android.megability_kit.MegaInitTask;

import java.time.Duration;
import java.util.HashMap;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Coming to the foreground reports an app opening to the member-record api, five seconds later. */
@RunWith(RobolectricTestRunner.class)
public class OnForcegroundTaskTest {

    private static final String API = "mtop.mos.member.register.record.update";

    @Test
    public void anAppOpeningIsReportedAfterFiveSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<>());
        Mtop.clearSent();

        new OnForcegroundTask().run(app, new HashMap<>());
        // At four seconds no request may exist yet; the short real sleep gives an early send time
        // to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(300);
        assertNull(find());

        // Two more seconds pass the five-second mark (4 + 2 = 6 seconds).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Mtop.SentRequest sent = null;
        // Polls up to 50 times at 100 ms each, about five seconds, idling the looper each round.
        for (int i = 0; i < 50 && sent == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            sent = find();
        }
        assertNotNull(sent);
        assertEquals("1.0", sent.version);
    }

    /**
     * Returns the first sent request with the record api name, or null.
     */
    private static Mtop.SentRequest find() {
        for (Mtop.SentRequest r : Mtop.sent()) {
            if (API.equals(r.apiName)) {
                return r;
            }
        }
        return null;
    }
}
