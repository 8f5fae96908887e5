package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of FeedsDetailActivity and its layout activity_feeds_detail.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
 * The feed detail page, opened as the message list opens it, lays out once (its height listener
 * settles) and asks for the feed of the owner it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsDetailActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test(timeout = 60000)
    public void theFeedOfItsOwnerIsRequestedAndTheLayoutSettles() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedsDetailActivity.class)
                .putExtra(FeedsDetailActivity.KEY_TRANS_FEED_ID, 31L)
                .putExtra(FeedsDetailActivity.KEY_TRANS_FEED_USER_ID, 42L);
        FeedsDetailActivity activity = Robolectric.buildActivity(FeedsDetailActivity.class, intent).setup().get();
        Mtop.SentRequest sent = null;
        for (int i = 0; i < 300 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (Mtop.SentRequest r : Mtop.sent()) {
                if (r.apiName.toLowerCase().contains("getfeeddetail")) {
                    sent = r;
                }
            }
        }

        assertNotNull(sent);
        assertEquals("31", String.valueOf(sent.params.get("feed_id")));
        assertEquals("42", String.valueOf(sent.params.get("feed_owner_user_id")));
        assertTrue(activity.isInitUI);
    }
}
