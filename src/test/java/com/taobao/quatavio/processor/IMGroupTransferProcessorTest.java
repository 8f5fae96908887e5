/*
 * Opens the member screen in owner-change mode and drives its processor like the delete test does.
 * The difference is that it uses one tapped member set through setLastModel instead of a
 * multi-select set. The first test checks ignoreOwner and the confirmation dialog: its title
 * wording and the member's getShareTitle as its body. The second test cancels, taps another
 * member, and confirms on the same dialog. It then reads toUserId from the logged
 * transferGroupOwner request.
 */
package com.taobao.quatavio.processor;

import static org.junit.Assert.assertEquals;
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

/** The member screen opened to hand the group over asks to confirm the tapped member as the new owner. */
@RunWith(RobolectricTestRunner.class)
public class IMGroupTransferProcessorTest {

    @Test
    public void handingOverAsksForConfirmation() {
        String url = GroupMemberOpActivity.geneGroupMemberOpUrl("g1", IMGroupOperationType.OP_GROUP_OWNER_CHANGE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        GroupMemberOpActivity screen = Robolectric.buildActivity(GroupMemberOpActivity.class, intent).setup().get();
        IIMGroupProcessor processor = ReflectionHelpers.getField(screen, "iimGroupProcessor");
        assertTrue(processor instanceof IMGroupTransferProcessor);
        // ignoreOwner is defined on IMGroupAbsProcessor rather than on the interface, hence the
        // cast.
        assertTrue(((IMGroupAbsProcessor) processor).ignoreOwner());

        GroupMemberModel member = new GroupMemberModel();
        member.targetId = "u2";
        member.title = "Amy";
        processor.getSelectedHelper().setLastModel(member);
        processor.doAction();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialog);
        assertTrue(dialog.isShowing());
        assertEquals("确定将此群转让给:", ((NoticeDialog) dialog).getNoticeTitle().getText().toString());
        // The body is compared with getShareTitle instead of a literal, so it follows however that
        // method builds the member's text.
        assertEquals(member.getShareTitle(), ((NoticeDialog) dialog).getNoticeText().getText().toString());
    }

    @Test
    public void confirmingAfterAnEarlierCancelHandsOverToTheMemberNowShown() {
        String url = GroupMemberOpActivity.geneGroupMemberOpUrl("g1", IMGroupOperationType.OP_GROUP_OWNER_CHANGE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        GroupMemberOpActivity screen = Robolectric.buildActivity(GroupMemberOpActivity.class, intent).setup().get();
        IIMGroupProcessor processor = ReflectionHelpers.getField(screen, "iimGroupProcessor");

        GroupMemberModel first = new GroupMemberModel();
        first.groupId = "g1";
        first.targetId = "u2";
        // toUserId is set equal to targetId so the request's toUserId below identifies which of
        // the two members was used.
        first.toUserId = "u2";
        first.title = "Amy";
        processor.getSelectedHelper().setLastModel(first);
        processor.doAction();
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        // In this dialog button 1 is used as the cancel; idling lets the dismissal run before the
        // next tap.
        dialog.getButton(1).performClick();
        ShadowLooper.idleMainLooper();

        GroupMemberModel second = new GroupMemberModel();
        second.groupId = "g1";
        second.targetId = "u3";
        second.toUserId = "u3";
        second.title = "Bob";
        processor.getSelectedHelper().setLastModel(second);
        processor.doAction();
        // The dialog reference from the first prompt now shows Bob, so doAction refreshes the same
        // dialog instead of opening a new one.
        assertEquals("Bob", dialog.getNoticeText().getText().toString());
        Mtop.clearSent();
        // Button 0 confirms here; the test idles the main looper once and reads the log straight
        // away, so the request is expected to be logged by then.
        dialog.getButton(0).performClick();
        ShadowLooper.idleMainLooper();

        Mtop.SentRequest sent = null;
        // If several transfer requests were logged, the loop keeps the last one.
        for (Mtop.SentRequest request : Mtop.sent()) {
            if ("mtop.alibaba.mos.community.transferGroupOwner".equals(request.apiName)) {
                sent = request;
            }
        }
        assertTrue(sent != null);
        // u3 is Bob's id; u2 would mean the cancelled prompt's member was handed the group.
        assertEquals("u3", sent.params.get("toUserId"));
    }
}
