/*
 * Calls MergeForwardMsgListActivity.start from a plain activity with a MessageVO wrapping a
 * MergeForward, then reads the intent it started through Robolectric's shadow. That intent is then
 * launched for real to check that the page keeps the forward's title under KEY_TITLE and builds
 * its dynamic container.
 */
package com.taobao.message.chat.page.foward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.message.chat.component.mergeforward.MergeForward;
import com.taobao.message.chat.component.messageflow.data.MessageVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A merged forward opened from a chat (MergeForwardMsgListActivity.start): the list page titled with the forward's title. */
@RunWith(RobolectricTestRunner.class)
public class MergeForwardMsgListActivityTest {

    @Test
    public void opensTheForwardedListUnderItsTitle() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MergeForward forward = new MergeForward();
        forward.title = "Chat history of A and B";
        MessageVO<MergeForward> message = new MessageVO<>();
        message.content = forward;

        MergeForwardMsgListActivity.start(chat, new Bundle(), message);
        // Robolectric records started activities instead of launching them; this takes the one
        // start produced.
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(MergeForwardMsgListActivity.class.getName(), started.getComponent().getClassName());

        // setup takes the page through create, start and resume with the intent start built.
        MergeForwardMsgListActivity page = Robolectric.buildActivity(MergeForwardMsgListActivity.class, started).setup().get();
        // The title is read from the intent extra, so it must have been copied from the forward's
        // title when start built the intent.
        assertEquals("Chat history of A and B", page.getIntent().getStringExtra(MergeForwardMsgListActivity.KEY_TITLE));
        assertNotNull(page.getDynamicContainer());
    }
}
