/*
 * Opens the group chat details screen from a link naming conversation c1 and target G1. The tests
 * check that it stays open with its title, and that the clear and exit rows show their words and
 * are laid out. They also check that it toasts a failure when the group is not held, and that
 * clearing the history toasts "已清空". setUp clears the Mtop answers property and sent-request
 * record. Waiting tests alternate 100 ms sleeps with main-looper idling so results from background
 * work can post back.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The group chat details screen opens for the group its link names; a link without parameters closes it. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatOperationActivityTest {

    @Before
    public void setUp() {
        // Cleared so an answers folder set elsewhere does not reach this screen.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    /**
     * Depth-first walk of the view tree for a shown TextView whose text equals the given string
     * exactly; false when nothing matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void opensForWhatItIsGivenAndClosesWithoutIt() {
        // The link's query carries conversationCode, targetId, targetType and bizType; the last
        // check builds the screen with no link at all.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatOperationActivity.class).setData(Uri.parse("miaojie://im/group/detail?conversationCode=c1&targetId=G1&targetType=3&bizType=1"));
        GroupChatOperationActivity activity = Robolectric.buildActivity(GroupChatOperationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(shows(activity.getWindow().getDecorView(), "聊天详情"));

        // Without a link the screen must finish during setup.
        assertTrue(Robolectric.buildActivity(GroupChatOperationActivity.class).setup().get().isFinishing());
    }

    /** Clearing the history and leaving the group are rows with their words, tall enough to press. */
    @Test
    public void clearAndExitCarryTheirWords() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatOperationActivity.class).setData(Uri.parse("miaojie://im/group/detail?conversationCode=c1&targetId=G1&targetType=3&bizType=1"));
        GroupChatOperationActivity activity = Robolectric.buildActivity(GroupChatOperationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        assertTrue(shows(decor, "清空聊天记录") && shows(decor, "退出群聊"));
        // Height above zero shows the clear row is laid out and tall enough to press.
        assertTrue(activity.findViewById(com.taobao.quatavio.R.id.clear_chat_record_tv).getHeight() > 0);
    }

    /** The group and its members are asked of the message SDK; with none held for the account, the page says so. */
    @Test
    public void saysSoWhenTheGroupIsNotHeld() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatOperationActivity.class).setData(Uri.parse("miaojie://im/group/detail?conversationCode=c1&targetId=G1&targetType=3&bizType=1"));
        // Only the toasts the screen shows are checked, so the activity is not kept.
        Robolectric.buildActivity(GroupChatOperationActivity.class, intent).setup();
        // Up to 50 rounds of 100 ms, ending once two toasts have been shown.
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly two, so an extra toast during the wait also fails; the latest must be the group
        // failure message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("群数据获取失败", ShadowToast.getTextOfLatestToast());
    }

    /** 清空聊天记录 asks the message SDK to drop the chat's messages and tells the user it is done. */
    @Test
    public void clearingTheChatRecordSaysSo() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatOperationActivity.class).setData(Uri.parse("miaojie://im/group/detail?conversationCode=c1&targetId=G1&targetType=3&bizType=1"));
        GroupChatOperationActivity activity = Robolectric.buildActivity(GroupChatOperationActivity.class, intent).setup().get();
        // performClick runs the row's listener directly, without touch handling.
        activity.findViewById(com.taobao.quatavio.R.id.clear_chat_record_tv).performClick();
        // Up to 50 rounds of 100 ms; showedToast looks through every toast shown, not just the
        // latest.
        for (int i = 0; i < 50 && !ShadowToast.showedToast("已清空"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(ShadowToast.showedToast("已清空"));
    }
}
