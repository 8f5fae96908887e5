/*
 * Hosts MJAstoreFragment in a plain FragmentActivity launched with an astore buy URL, then checks
 * the render request it sends through the Mtop double: parameters taken from the URL, defaults for
 * those the URL lacks, and a tracing header. With no canned answer the render fails, the error
 * view shows, and its retry button sends a second render. setUp empties the request log so that
 * renders counts only this test's requests, and tearDown destroys the host.
 */
package com.taobao.shoppingstreets.astore.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.taobao.shoppingstreets.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mtopsdk.mtop.intf.Mtop;

/** The older order page: it builds its SDK from the launch URL and asks the server to render the order. */
@RunWith(RobolectricTestRunner.class)
public class MJAstoreFragmentTest {

    /**
     * Kept as a field so that tearDown can destroy the activity and its fragment after each test.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        host.destroy();
    }

    /**
     * Counts every render request in the log, retries included.
     */
    private static int renders() {
        int n = 0;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.trade.order.render.astore".equals(r.apiName)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void rendersTheOrderFromTheLaunchUrlAndRetriesAfterAnError() {
        // callbackData is {} URL-encoded; bizCode and astoreOS are left out, so the render shows
        // their defaults.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("miaojie://astore/buy?projectTag=p1&query=q1&callbackData=%7B%7D"));
        host = Robolectric.buildActivity(FragmentActivity.class, launch).setup();
        MJAstoreFragment page = MJAstoreFragment.getInstance();
        // commitNow adds the fragment at once, so it can read the activity's launch URL and start
        // rendering before the idle below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(page.buySDK);
        Mtop.SentRequest render = null;
        // Keeps the last render request found.
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.trade.order.render.astore".equals(r.apiName)) {
                render = r;
            }
        }
        assertNotNull(render);
        // Missing bizCode and astoreOS take their defaults; the project tag also tags the request.
        assertEquals("p1", render.params.get("projectTag"));
        assertEquals("q1", render.params.get("query"));
        assertEquals("ali.china.intime", render.params.get("bizCode"));
        assertEquals("native", render.params.get("astoreOS"));
        assertEquals("scm_project=p1", render.headers.get("EagleEye-UserData"));

        // No server answer: the error view shows, and its retry renders again and hides it.
        assertTrue(page.mWXErrorController.isShowing());
        page.getView().findViewById(R.id.btn_error).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two renders are expected: the first one plus the one the retry sent.
        assertEquals(2, renders());
    }
}
