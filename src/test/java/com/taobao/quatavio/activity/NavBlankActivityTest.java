package com.taobao.quatavio.activity;

// Needs the manifest entry for NavBlankActivity and an activity that takes the chat router URL.

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blank navigation screen opens the group chat named in its intent and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class NavBlankActivityTest {

    @Test
    public void opensTheGroupChatAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavBlankActivity.class)
                .putExtra(NavBlankActivity.CHAT_TARGET_USERID, "4567")
                .putExtra(NavBlankActivity.CHAT_TARGET_BIZTYPE, "211")
                .putExtra(NavBlankActivity.CHAT_TARGET_ITEMID, "889");
        NavBlankActivity activity = Robolectric.buildActivity(NavBlankActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chat);
        String url = String.valueOf(chat.getData());
        assertTrue(url, url.contains("targetId=4567"));
        assertTrue(url, url.contains("bizType=211"));
        assertTrue(url, url.contains("targetType=-1"));
    }
}
