/*
 * Opens the reply screen for mall 12 and walks one session. The mention button must start the shop
 * picker for a result, then typing and sending must close the screen with the reply in its result
 * intent.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entries for ReplyFeedsActivity and ForwardShopManagerActivity and the layout
// activity_feeds_reply (feed_detail_editor, feed_detail_send, chatting_forward_btn, empty, emoji keyboard).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The reply box opens the shop picker for a mention and sends the typed reply back to the feed. */
@RunWith(RobolectricTestRunner.class)
public class ReplyFeedsActivityTest {

    @Test
    public void mentionsAndSendsTheReply() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyFeedsActivity.class)
                .putExtra(ReplyFeedsActivity.MALL_ID, 12L)
                .putExtra(ReplyFeedsActivity.IS_FROM_FRESH, true);
        ReplyFeedsActivity activity = Robolectric.buildActivity(ReplyFeedsActivity.class, intent).setup().get();

        activity.findViewById(R.id.chatting_forward_btn).performClick();
        // Reads the start the mention click recorded; the picker must get request code 254 and the
        // same mall id, 12, under its own KEY_MALL_ID key.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ForwardShopManagerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(254, picker.requestCode);
        assertEquals(12L, picker.intent.getLongExtra(ForwardShopManagerActivity.KEY_MALL_ID, 0));

        ((EditText) activity.findViewById(R.id.feed_detail_editor)).setText("好吃");
        // Sending after typing must set REPLAY_FEEDS_RESULT, put the text under TEXT with
        // SEND_RESULT true, and finish the screen.
        activity.findViewById(R.id.feed_detail_send).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(ReplyFeedsActivity.REPLAY_FEEDS_RESULT, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Only the start of TEXT is checked, so text the screen may append after the typed words
        // does not fail the test.
        assertTrue(result.getStringExtra(ReplyFeedsActivity.TEXT).startsWith("好吃"));
        assertTrue(result.getBooleanExtra(ReplyFeedsActivity.SEND_RESULT, false));
    }
}
