/*
 * Opens the member screen in search mode and checks that the processor read by reflection is the
 * search processor. It then sets a tapped member through setLastModel, calls doAction, and checks
 * that the next started activity is that member's profile page, with userId taken from targetId.
 */
package com.taobao.quatavio.processor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.taobao.quatavio.conversation.model.GroupMemberModel;
import com.taobao.shoppingstreets.activity.GroupMemberOpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The member screen opened to look members up opens the tapped member's page. */
@RunWith(RobolectricTestRunner.class)
public class IMGroupSearchProcessorTest {

    @Test
    public void aTappedMemberOpensTheirPage() {
        String url = GroupMemberOpActivity.geneGroupMemberOpUrl("g1", IMGroupOperationType.OP_SEARCH);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        GroupMemberOpActivity screen = Robolectric.buildActivity(GroupMemberOpActivity.class, intent).setup().get();
        IIMGroupProcessor processor = ReflectionHelpers.getField(screen, "iimGroupProcessor");
        assertTrue(processor instanceof IMGroupSearchProcessor);

        // A first doAction runs before any member is set; the following getNextStartedActivity
        // drains whatever it started, so the check below sees only the tapped member's page.
        processor.doAction();
        shadowOf(screen).getNextStartedActivity();

        GroupMemberModel member = new GroupMemberModel();
        member.targetId = "u2";
        // setLastModel plays the part of the tap; doAction then reads the member from the helper.
        processor.getSelectedHelper().setLastModel(member);
        processor.doAction();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        // Only the ending of the URI is checked, so the host part may vary, but the query flags
        // and userId=u2 must match in this order.
        assertTrue(started.getData().toString(), started.getData().toString().endsWith("/profile?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true&userId=u2"));
    }
}
