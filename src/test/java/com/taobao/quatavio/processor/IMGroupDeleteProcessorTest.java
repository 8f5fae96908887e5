/*
 * Drives the member-operation screen in delete mode under Robolectric. The URL from
 * geneGroupMemberOpUrl with OP_DELETE opens the screen; the screen's processor is read out by
 * reflection; members go into its selection helper; then doAction is called. The first test checks
 * that a confirmation dialog is showing with the expected wording. The second test cancels once,
 * changes the selection, and confirms on the same dialog. It then checks that the batch-delete
 * request names only the member chosen at confirm time. Each test builds its own screen.
 */
package com.taobao.quatavio.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.taobao.quatavio.conversation.model.GroupMemberModel;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.shoppingstreets.activity.GroupMemberOpActivity;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The member screen opened to delete members asks to confirm the deletion of the chosen members. */
@RunWith(RobolectricTestRunner.class)
public class IMGroupDeleteProcessorTest {

    @Test
    public void deletingAsksForConfirmation() {
        String url = GroupMemberOpActivity.geneGroupMemberOpUrl("g1", IMGroupOperationType.OP_DELETE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        GroupMemberOpActivity screen = Robolectric.buildActivity(GroupMemberOpActivity.class, intent).setup().get();
        // The processor is a private field read by name through ReflectionHelpers, so renaming
        // iimGroupProcessor breaks both tests.
        IIMGroupProcessor processor = ReflectionHelpers.getField(screen, "iimGroupProcessor");
        // Confirms the delete URL chose the delete processor; every later step relies on that
        // processor's behaviour.
        assertTrue(processor instanceof IMGroupDeleteProcessor);

        GroupMemberModel member = new GroupMemberModel();
        member.targetId = "u2";
        member.title = "Amy";
        // putItem adds the member to the multi-select set; doAction with one member selected is
        // expected to prompt instead of deleting at once.
        processor.getSelectedHelper().putItem(member);
        processor.doAction();

        // getLatestDialog returns the dialog most recently shown under Robolectric, which here
        // must be the one doAction opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialog);
        assertTrue(dialog.isShowing());
        // The body text is compared with the exact confirmation wording, so any wording change
        // fails this test.
        assertEquals("确定删除群成员?", ((NoticeDialog) dialog).getNoticeText().getText().toString());
    }

    @Test
    public void confirmingAfterAnEarlierCancelDeletesTheMembersNowChosen() throws InterruptedException {
        String url = GroupMemberOpActivity.geneGroupMemberOpUrl("g1", IMGroupOperationType.OP_DELETE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        GroupMemberOpActivity screen = Robolectric.buildActivity(GroupMemberOpActivity.class, intent).setup().get();
        IIMGroupProcessor processor = ReflectionHelpers.getField(screen, "iimGroupProcessor");

        GroupMemberModel first = new GroupMemberModel();
        first.targetId = "u2";
        first.title = "Amy";
        processor.getSelectedHelper().putItem(first);
        processor.doAction();
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        // In this dialog button 0 is used as the cancel; idling the main looper lets the dismissal
        // finish before the selection is changed.
        dialog.getButton(0).performClick();
        ShadowLooper.idleMainLooper();

        GroupMemberModel second = new GroupMemberModel();
        second.targetId = "u3";
        second.title = "Bob";
        // Swapping u2 for u3 means a confirm that still used the selection from the cancelled
        // prompt would send u2 and fail below.
        processor.getSelectedHelper().removeItem(first);
        processor.getSelectedHelper().putItem(second);
        // The test keeps the dialog reference from the first prompt and clicks it after this call,
        // so doAction is expected to reuse that dialog.
        processor.doAction();
        // Clearing the log right before the confirm means any matching request found below came
        // from this click.
        Mtop.clearSent();
        dialog.getButton(1).performClick();

        Mtop.SentRequest sent = null;
        // The request can arrive after the click returns, so the log is polled up to 100 times
        // with 50 ms pauses, about 5 seconds in all.
        for (int i = 0; i < 100 && sent == null; i++) {
            for (Mtop.SentRequest request : Mtop.sent()) {
                if ("mtop.alibaba.mos.community.batchDeleteGroupUser".equals(request.apiName)) {
                    sent = request;
                }
            }
            if (sent == null) {
                Thread.sleep(50);
            }
        }
        assertTrue(sent != null);
        // data is passed as the failure message so a failure shows the body that was sent; u3
        // present and u2 absent proves the current selection was used.
        assertTrue(sent.data, sent.data.contains("u3"));
        assertFalse(sent.data, sent.data.contains("u2"));
    }
}
