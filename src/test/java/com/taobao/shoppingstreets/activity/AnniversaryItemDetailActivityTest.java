/*
 * Opens the anniversary item page with item id 77 and no answer file in the answers folder. It
 * waits until a getmjitemdetail request has been recorded and the load-failure view is visible. It
 * then checks the request carried the id and that the main page was hidden in favour of the
 * failure view.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of AnniversaryItemDetailActivity and its layout
// activity_anniversary_item_detail.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.taobao.shoppingstreets.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The anniversary item page asks for the item it was opened with; when the detail cannot be had it
 * hides the page and shows the load-failure view.
 */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryItemDetailActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        // Clears earlier requests so the search below only sees this test's.
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theItemIsAskedAndAFailureShowsTheRetryView() throws Exception {
        // The item id is passed as a long extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnniversaryItemDetailActivity.class)
                .putExtra(AnniversaryItemDetailActivity.ITEM_ID, 77L);
        AnniversaryItemDetailActivity activity =
                Robolectric.buildActivity(AnniversaryItemDetailActivity.class, intent).setup().get();
        View failed = activity.findViewById(R.id.load_fail);
        Mtop.SentRequest sent = null;
        // At most 300 rounds at 10 ms; the loop stops only once the request is found and the
        // failure view is showing.
        for (int i = 0; i < 300 && (sent == null || failed.getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // All sent requests are rescanned each round because the detail request may be
            // recorded alongside others.
            for (Mtop.SentRequest r : Mtop.sent()) {
                if ("mtop.taobao.xlife.getmjitemdetail".equals(r.apiName)) {
                    sent = r;
                }
            }
        }

        assertNotNull(sent);
        // String.valueOf compares the parameter as text whatever type it was recorded with; the
        // long extra 77 gives "77".
        assertEquals("77", String.valueOf(sent.params.get("itemId")));
        assertEquals(View.VISIBLE, failed.getVisibility());
        // The main page must be gone, not only covered, once the failure view shows.
        assertEquals(View.GONE, activity.findViewById(R.id.main_page).getVisibility());
    }
}
