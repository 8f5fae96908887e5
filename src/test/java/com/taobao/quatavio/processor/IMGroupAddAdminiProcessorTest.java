/*
 * Opens the group member screen through the URL built for the add-admin operation. It reads the
 * screen's private processor field by reflection and checks the processor's class and its owner
 * and admin filters. It then sets a member as the last one selected on the processor's selection
 * helper and calls doAction. The resulting NoticeDialog must be showing and must name that member.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/** The member screen opened to add an administrator leaves owner and admins out and asks to confirm the tapped member. */
@RunWith(RobolectricTestRunner.class)
public class IMGroupAddAdminiProcessorTest {

    @Test
    public void addingAnAdminAsksForConfirmation() {
        // The empty map adds no extra params to the URL.
        String url = GroupMemberOpActivity.geneGroupMemberOpUrl("g1", new HashMap<String, String>(), IMGroupOperationType.OP_ADD_ADMINI);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        GroupMemberOpActivity screen = Robolectric.buildActivity(GroupMemberOpActivity.class, intent).setup().get();
        // iimGroupProcessor is a private field of the screen, so ReflectionHelpers reads it.
        IIMGroupProcessor processor = ReflectionHelpers.getField(screen, "iimGroupProcessor");
        assertTrue(processor instanceof IMGroupAddAdminiProcessor);
        assertTrue(((IMGroupAbsProcessor) processor).ignoreOwner());
        assertTrue(((IMGroupAbsProcessor) processor).ignoreAdmin());

        GroupMemberModel member = new GroupMemberModel();
        member.targetId = "u2";
        member.title = "Amy";
        // setLastModel stands in for the member the user tapped, and doAction's dialog names that
        // member.
        processor.getSelectedHelper().setLastModel(member);
        processor.doAction();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialog);
        assertTrue(dialog.isShowing());
        // The expected text is built from getShareTitle rather than from the raw title, so the
        // check follows however the model builds its share title.
        assertEquals("确定将" + member.getShareTitle() + "设置为管理员?", ((NoticeDialog) dialog).getNoticeText().getText().toString());
    }
}
