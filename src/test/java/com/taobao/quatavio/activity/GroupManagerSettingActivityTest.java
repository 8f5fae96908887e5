/*
 * Drives the group admins screen against a canned admin list and checks what it shows and what it
 * asks for. setUp points Mtop's answers property at a temporary folder, empties the record of sent
 * requests and writes a queryGroupAdministrator answer holding admins u1 and u2. tearDown clears
 * the property and logs out. Each test signs in, opens the screen for group g1 and idles the main
 * looper until two rows exist. It then checks the rows and the recorded requests, or taps through
 * the picker or the remove dialog.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for GroupManagerSettingActivity and the layouts
// activity_im_group_manager_setting (group_manage_topbar, ll_container, fl_add_admin) and the
// ImSetGroupManagerItem row (tvName, ivHead, fl_remove); the member picker needs the
// GroupMemberOpActivity entry with its /im/group/changeOwner filter (/work/handoff/manifest-h74.xml).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.login4android.Login;
import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The group admins page lists the group's admins and opens the member picker for adding one. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerSettingActivityTest {
    /**
     * Names both the canned answer file written in setUp and the request the first test looks for
     * in Mtop.sent().
     */
    private static final String API = "mtop.alibaba.mos.associate.community.queryGroupAdministrator";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // The property holds the temporary folder's path, so each test gets a fresh folder with
        // its own answer file.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Empties the record of sent requests, so an anyMatch below can only be satisfied by
        // requests from this test.
        Mtop.clearSent();
        // The two admins arrive in this order, and the tests expect u1's row at child 0 and u2's
        // at child 1.
        String data = "{\"model\":[{\"userId\":\"u1\",\"groupUserName\":\"阿强\"},{\"userId\":\"u2\",\"groupUserName\":\"阿珍\"}]}";
        // The file name is the API name plus _1.0, matching the v field of the answer it holds,
        // which wraps the model above with a SUCCESS ret.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        // Ends the session opened by Login.signIn, so the next test starts signed out.
        Login.logout();
    }

    @Test
    public void listsTheAdminsAndOpensTheAdminPicker() throws Exception {
        Login.signIn("owner", "88");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManagerSettingActivity.class)
                .putExtra("group_mj_targetId", "g1");
        GroupManagerSettingActivity activity =
                Robolectric.buildActivity(GroupManagerSettingActivity.class, intent).setup().get();
        ViewGroup admins = activity.findViewById(R.id.ll_container);
        // Runs up to 500 rounds of idling and 10 ms sleeps, about 5 s, and stops as soon as both
        // rows are present. If the answer never lands, the count check below fails with the sent
        // requests and the latest toast in its message.
        for (int i = 0; i < 500 && admins.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The query must carry the group id taken from the group_mj_targetId extra; the check only
        // looks for g1 inside the params' string form.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && String.valueOf(r.params).contains("g1")));
        assertEquals(String.valueOf(Mtop.sent()) + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), 2, admins.getChildCount());
        assertEquals("阿强", ((TextView) admins.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("阿珍", ((TextView) admins.getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        activity.findViewById(R.id.fl_add_admin).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull(picker);
        String url = String.valueOf(picker.getData());
        // The picker link must carry the group id and the current admin ids. The contains check on
        // ADMIN_MEMBER_IDS=u1 holds whether u1 stands alone or begins a list such as u1,u2.
        assertTrue(url, url.contains("cfla_targetId_key=g1") && url.contains("ADMIN_MEMBER_IDS=u1"));
    }

    /** 移除 beside an admin, confirmed with the dialog's 移除, asks to remove that admin from the group. */
    @Test
    public void aFingerOnRemoveRemovesTheAdmin() throws Exception {
        Login.signIn("owner", "88");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManagerSettingActivity.class)
                .putExtra("group_mj_targetId", "g1");
        GroupManagerSettingActivity activity =
                Robolectric.buildActivity(GroupManagerSettingActivity.class, intent).setup().get();
        ViewGroup admins = activity.findViewById(R.id.ll_container);
        for (int i = 0; i < 500 && admins.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // RealTouch.shown finds the visible view with that text inside the first row, and tap
        // sends a touch to it.
        RealTouch.tap(RealTouch.shown(admins.getChildAt(0), "移除"));
        // The latest dialog is the one the row's tap just opened, and its own button with the same
        // text confirms the removal.
        RealTouch.tap(RealTouch.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移除"));

        // The removal request must name both the group and the admin of the tapped row, u1.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.alibaba.mos.community.removeGroupAdministrator".equals(r.apiName)
                && "g1".equals(r.params.get("groupId")) && "u1".equals(r.params.get("userId"))));
    }

    /** After 取消 on one admin's dialog, confirming 移除 for another admin removes that other admin. */
    @Test
    public void aCancelledRemoveDoesNotStickToTheNextAdmin() throws Exception {
        Login.signIn("owner", "88");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManagerSettingActivity.class)
                .putExtra("group_mj_targetId", "g1");
        GroupManagerSettingActivity activity =
                Robolectric.buildActivity(GroupManagerSettingActivity.class, intent).setup().get();
        ViewGroup admins = activity.findViewById(R.id.ll_container);
        for (int i = 0; i < 500 && admins.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        RealTouch.tap(RealTouch.shown(admins.getChildAt(0), "移除"));
        // Cancelling the first admin's dialog must leave nothing pending for u1.
        RealTouch.tap(RealTouch.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        RealTouch.tap(RealTouch.shown(admins.getChildAt(1), "移除"));
        RealTouch.tap(RealTouch.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移除"));

        String remove = "mtop.alibaba.mos.community.removeGroupAdministrator";
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> remove.equals(r.apiName)
                && "u2".equals(r.params.get("userId"))));
        // No removal for u1 may appear, only the one for u2, so the cancelled choice is not reused
        // by the second confirmation.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().noneMatch(r -> remove.equals(r.apiName)
                && "u1".equals(r.params.get("userId"))));
    }
}
