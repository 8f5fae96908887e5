package com.taobao.quatavio.activity;

// Needs the manifest entries for GroupManageActivity and the group member screen that answers the
// owner-change link, and the layout activity_im_group_manage (group_manage_topbar,
// tv_group_owner_change, tv_group_manager).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taobao.shoppingstreets.activity.GroupMemberOpActivity;

/** The group management page opens the owner transfer for its group. */
@RunWith(RobolectricTestRunner.class)
public class GroupManageActivityTest {

    @Test
    public void opensTheOwnerTransferForTheGroup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManageActivity.class)
                .putExtra("group_mj_targetId", "group42");
        GroupManageActivity activity = Robolectric.buildActivity(GroupManageActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_group_owner_change).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        String url = String.valueOf(next.getData());
        assertTrue(url, url.contains("/im/group/changeOwner?") && url.contains("cfla_targetId_key=group42")
                && url.contains("sfmk=5"));
    }

    /** A tap on 设置群管理员 opens the group's manager setting screen (its link names the app's host another way). */
    @Test
    public void theManagerSettingOpensItsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManageActivity.class)
                .putExtra("group_mj_targetId", "group44");
        GroupManageActivity activity = Robolectric.buildActivity(GroupManageActivity.class, intent).setup().get();
        TextView entry = activity.findViewById(R.id.tv_group_manager);
        RealTouch.tap(entry);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("设置群管理员", entry.getText().toString());
        assertEquals(GroupManagerSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("group44", next.getStringExtra("group_mj_targetId"));
    }

    /** The owner transfer lists the group's members; with none held for the account, it says there are none. */
    @Test
    public void theOwnerTransferEndsWithNoMembersHeld() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManageActivity.class)
                .putExtra("group_mj_targetId", "group43");
        GroupManageActivity activity = Robolectric.buildActivity(GroupManageActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_group_owner_change).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        View page = Robolectric.buildActivity(GroupMemberOpActivity.class, next.setClass(activity, GroupMemberOpActivity.class))
                .setup().get().getWindow().getDecorView();
        TextView note = null;
        for (int i = 0; i < 50 && (note == null || !note.isShown()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            note = page.findViewById(R.id.empty_hint);
        }

        assertTrue(note != null && note.isShown() && note.getHeight() > 0 && "没有群成员".contentEquals(note.getText()));
    }
}
