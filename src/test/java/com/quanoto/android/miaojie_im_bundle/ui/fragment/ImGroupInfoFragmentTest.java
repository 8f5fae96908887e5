/*
 * Gives ImGroupInfoFragment group profiles by hand and checks what the page shows and what taps
 * open. Each test starts ImGroupInfoActivity with a group_id extra and takes the fragment from the
 * group_manager_base container. theProfileFillsThePage checks the title, the member count, the
 * empty-notice hint and the receive-option switch, and then applies a notice change.
 * dissolveDialogTitle sets up an owned group of a given type, taps dissolve and returns the title
 * of the latest alert dialog. The last test taps before any profile is set and expects neither a
 * dialog nor a started activity.
 */
package com.quanoto.android.miaojie_im_bundle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.ui.activity.ImGroupInfoActivity;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.GroupProfileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The group's profile fills the page (an empty notice shows the empty-notice hint, "receive without
 * notice" checks the switch); a later notice change shows the new notice.
 */
@RunWith(RobolectricTestRunner.class)
public class ImGroupInfoFragmentTest {

    @Test
    public void theProfileFillsThePage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImGroupInfoActivity.class);
        open.putExtra("group_id", "@TGS#mall88");
        ImGroupInfoActivity screen = Robolectric.buildActivity(ImGroupInfoActivity.class, open).setup().get();
        ImGroupInfoFragment info = (ImGroupInfoFragment) screen.getSupportFragmentManager().findFragmentById(R.id.group_manager_base);
        View page = info.getView();
        GroupProfileBean profile = new GroupProfileBean();
        profile.setGroupID("@TGS#mall88");
        profile.setGroupName("银泰会员群");
        profile.setGroupType("Public");
        profile.setMemberCount(12);
        // An empty notification is what makes the page show the hint checked below.
        profile.setNotification("");
        // The switch assertion below expects recvOpt 2 to leave the switch checked.
        profile.setRecvOpt(2);

        info.setGroupProfile(profile);
        // Idles so that any view update the profile posted has run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("银泰会员群", ((TextView) page.findViewById(R.id.page_title)).getText().toString());
        // The member count 12 appears as the text "12".
        assertEquals("12", ((TextView) page.findViewById(R.id.tv_group_member_number)).getText().toString());
        // An empty notification shows the resource hint rather than blank text.
        assertEquals(screen.getString(R.string.im_group_notice_empty_tip),
                ((TextView) page.findViewById(R.id.group_notice_text)).getText().toString());
        assertTrue(((SwitchCompat) page.findViewById(R.id.switch_msg_rev_opt)).isChecked());

        // A NOTIFICATION-type change carries the new notice text; no idle comes before the check,
        // so the text must be set at once.
        info.onGroupProfileChanged(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION, "周六店庆，全场满减"));
        assertEquals("周六店庆，全场满减", ((TextView) page.findViewById(R.id.group_notice_text)).getText().toString());
    }

    /**
     * Builds a new screen on each call, so two calls in one test never share a fragment; with
     * setOwner(true) on both, the group type is the only thing that differs.
     */
    private static String dissolveDialogTitle(String groupType) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImGroupInfoActivity.class);
        open.putExtra("group_id", "@TGS#g1");
        ImGroupInfoActivity screen = Robolectric.buildActivity(ImGroupInfoActivity.class, open).setup().get();
        ImGroupInfoFragment info = (ImGroupInfoFragment) screen.getSupportFragmentManager().findFragmentById(R.id.group_manager_base);
        GroupProfileBean profile = new GroupProfileBean();
        profile.setGroupID("@TGS#g1");
        profile.setGroupName("g1");
        profile.setGroupType(groupType);
        profile.setOwner(true);
        info.setGroupProfile(profile);

        // The tap should raise a confirm dialog, which is read back below as the latest alert
        // dialog shown.
        info.getView().findViewById(R.id.tv_dissolve).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** Only the owner of a group that is neither a work group nor a private one may dismiss it; otherwise the owner quits. */
    @Test
    public void theOwnerDismissesOnlyPublicGroups() {
        // Public and Work must give different titles, and only Public gets the dismiss prompt.
        assertEquals("确定解散该群吗？", dissolveDialogTitle("Public"));
        assertEquals("确定退出该群吗？", dissolveDialogTitle("Work"));
    }

    /** Before the group's profile has come, a tap on quit, on the member row or on the switch does nothing. */
    @Test
    public void tapsBeforeTheProfileComesDoNothing() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImGroupInfoActivity.class);
        open.putExtra("group_id", "@TGS#g2");
        ImGroupInfoActivity screen = Robolectric.buildActivity(ImGroupInfoActivity.class, open).setup().get();
        ImGroupInfoFragment info = (ImGroupInfoFragment) screen.getSupportFragmentManager().findFragmentById(R.id.group_manager_base);
        View page = info.getView();

        // No setGroupProfile call comes before these taps.
        page.findViewById(R.id.tv_dissolve).performClick();
        page.findViewById(R.id.ll_group_member).performClick();
        ((SwitchCompat) page.findViewById(R.id.switch_msg_rev_opt)).toggle();
        shadowOf(Looper.getMainLooper()).idle();

        // Null means no alert dialog has been shown since this test started.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Checked on the activity's shadow, where a start made from the fragment would be
        // recorded.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
