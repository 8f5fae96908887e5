/*
 * Opens the conversation screen, takes its ImConversationFragment from the content container and
 * feeds it two push payloads. Each total the fragment reports through setSystemMsgCountChange is
 * collected in order. The first payload has an unread count of 3 and the second one 2, so the
 * expected reports are 3 and then 5. The first message's text must also appear in the shared
 * preferences file the fragment writes to.
 */
package com.quanoto.android.miaojie_im_bundle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.miaojie_im_bundle.ui.activity.ImConversationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The conversation list takes the buyer-message pushes: each section's unread count adds to the
 * system-message total, and the message is kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ImConversationFragmentTest {

    /**
     * Kept as a field so that tearDown can pause, stop and destroy the activity even when an
     * assert fails.
     */
    private ActivityController<ImConversationActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void systemMessagePushesAddUpAndAreKept() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        controller = Robolectric.buildActivity(ImConversationActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ImConversationFragment list = (ImConversationFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        List<Integer> totals = new ArrayList<>();
        // Collects every total the fragment reports, in the order it reports them.
        list.setSystemMsgCountChange(totals::add);

        // Only buyerMsgAlert pushes are claimed here; orderMsg is not.
        assertTrue(list.isTargetPushType("buyerMsgAlert"));
        assertFalse(list.isTargetPushType("orderMsg"));
        // The sysMsg value is itself JSON held inside a string, hence the double escaping.
        list.dispatchMessage("{\"sysMsg\":\"{\\\"content\\\":\\\"您的停车券已到账\\\",\\\"date\\\":1700000000000}\",\"sysMsgUnReadCount\":3}");
        // Idles so that any update the message posted runs before the next message arrives.
        shadowOf(Looper.getMainLooper()).idle();
        list.dispatchMessage("{\"actiMsg\":\"{\\\"content\\\":\\\"周末店庆\\\"}\",\"actiMsgUnReadCount\":2}");
        shadowOf(Looper.getMainLooper()).idle();

        // 3 comes from the first message and 3 + 2 = 5 from the second; a second report of 2 would
        // show the counts were not summed.
        assertEquals(List.of(3, 5), totals);
        String kept = RuntimeEnvironment.getApplication()
                .getSharedPreferences("mega_kv_im_storage_biz_id", Context.MODE_PRIVATE).getAll().toString();
        // getAll().toString() flattens every stored entry, so the text is found whichever key
        // holds it.
        assertTrue(kept, kept.contains("您的停车券已到账"));
    }
}
