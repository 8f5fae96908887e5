/*
 * Robolectric test checking that the queue page opened with a scanned code sends a scanEWCode
 * request carrying that code as codeUrl. No answers folder is set, since only the outgoing request
 * is checked.
 */
package com.taobao.shoppingstreets.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The queue-record screen opened for a scanned queue code asks for the queue of that code. */
@RunWith(RobolectricTestRunner.class)
public class ScanEWCodeActivityTest {

    @Test
    public void theScannedCodeIsQueried() {
        // Cleared before the page is built, so only its own requests are recorded.
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanEWCodeActivity.class)
                .putExtra("h5_url_address_meiwei", "https://queue.example/q?id=9");
        Robolectric.buildActivity(ScanEWCodeActivity.class, intent).setup();
        // A single looper pass is enough, so no polling loop is used here.
        shadowOf(Looper.getMainLooper()).idle();

        boolean found = false;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.taobao.taojie.queue.scanEWCode".equals(r.apiName)
                    && "https://queue.example/q?id=9".equals(r.params.get("codeUrl"))) {
                found = true;
            }
        }
        // On failure, the message lists every recorded request.
        assertTrue(String.valueOf(Mtop.sent()), found);
    }
}
