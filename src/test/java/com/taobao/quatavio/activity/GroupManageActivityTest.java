package com.taobao.quatavio.activity;

// Needs the manifest entries for GroupManageActivity and the group member screen that answers the
// owner-change link, and the layout activity_im_group_manage (group_manage_topbar,
// tv_group_owner_change, tv_group_manager).

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
