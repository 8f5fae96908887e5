/*
 * Builds SettingsActivity afresh in each of three independent tests. With nobody signed in, the
 * first checks that the push row is hidden and that the about row starts AboutActivity. The second
 * signs a user in, confirms logout through the NoticeDialog, and checks that the user id is reset
 * and the welcome screen is started. The third launches with the ACTION extra set to "update" and
 * scans Mtop's record of sent requests for the update query.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entries for SettingsActivity and AboutActivity and the layout activity_setting
// (setting_topbar, logout_button, updateApp, aboutQuatavio, merchantsSettled, layout_push, btn_push, ...).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.taobao.login4android.Login;
import com.taobao.quatavio.R;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.shoppingstreets.activity.AboutActivity;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen hides the seller-only push switch from a plain user, opens "about" on a tap, signs out and checks for an update when asked to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void hidesSellerPushRowAndOpensAbout() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // GONE rather than INVISIBLE, so the row takes no space in the layout.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_push).getVisibility());

        activity.findViewById(R.id.aboutQuatavio).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void confirmingLogoutClearsTheUserAndOpensTheWelcomeScreen() {
        // The model's user id is set to the same 88 as the login, so reading 0 afterwards shows
        // that logout reset it.
        Login.signIn("shopper", "88");
        PersonalModel.getInstance().setCurrentUserId(88);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        activity.findViewById(R.id.logout_button).performClick();
        // The most recently shown dialog is taken to be the one the logout click opened; the cast
        // fails if it is another type.
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        // Button 1 is the confirm button. Its label is checked before clicking, so a swapped
        // button order fails here.
        assertEquals("确认", dialog.getButton(1).getText().toString());
        dialog.getButton(1).performClick();
        // Runs the work that logout posts to the main thread before the model and the next intent
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, PersonalModel.getInstance().getCurrentUserId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void openedWithTheUpdateActionChecksForAnUpdate() {
        // Clearing first leaves only the requests made by this launch in the list.
        Mtop.clearSent();
        Intent intent = new Intent().putExtra(SettingsActivity.ACTION, "update");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        boolean asked = false;
        for (Mtop.SentRequest sent : Mtop.sent()) {
            // The |= keeps asked true once any request matches; the loop does not stop early.
            asked |= "mtop.atlas.getBaseUpdateList".equals(sent.apiName);
        }
        assertTrue(asked);
        // The screen stays open while the update check is under way.
        assertFalse(activity.isFinishing());
    }
}
