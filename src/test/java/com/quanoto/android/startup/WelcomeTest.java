/*
 * Covers the privacy-consent flow of the launcher activity. Without prior consent, building
 * Welcome shows a dialog. The tests press its agree or disagree button and check the saved
 * provision state, the next started activity and whether Welcome finishes. One test compares the
 * GDTManager action count before and after agreeing. The last test stores consent first and
 * launches with a view link: its channel must be saved to preferences and its Uri passed on to
 * MJMainActivity.
 */
package com.quanoto.android.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.quanoto.android.android4login.util.GDTManager;
import com.quanoto.android.biz.state.ProvisionState;
import com.quanoto.android.startup.activity.MJMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher: the privacy terms come first; agreeing opens the main frame with the launch link. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void agreeingToThePrivacyTermsOpensTheMainFrame() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.tv_text);
        // subSequence's end is exclusive, so characters 29 to 38 must be the ten-character policy
        // title, brackets included.
        assertEquals("《用户隐私保护政策》", text.getText().subSequence(29, 39).toString());
        // Nothing may start before the user consents.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        dialog.findViewById(R.id.btn_agree).performClick();

        // Agreeing must save the provisioned state.
        assertTrue(ProvisionState.isProvisioned(welcome));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MJMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void agreeingCountsTheAppStartOnce() {
        Robolectric.buildActivity(Welcome.class).setup();
        // The count is read after setup, so actions logged while the screen was built are not
        // counted.
        int before = GDTManager.getInstance().getLoggedActions().size();

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();

        // Agreeing must add exactly one logged action.
        assertEquals(before + 1, GDTManager.getInstance().getLoggedActions().size());
    }

    @Test
    public void disagreeingCloses() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();

        assertFalse(ProvisionState.isProvisioned(welcome));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void anAgreedLaunchLinkKeepsItsChannelAndReachesTheMainFrame() {
        Context context = RuntimeEnvironment.getApplication();
        // Consent is stored before the screen is built, so it goes straight on without the dialog.
        ProvisionState.saveProvisioned(context);
        Uri link = Uri.parse("miaojie://init?julang_channelid=ch42&url=x");
        Welcome welcome = Robolectric.buildActivity(Welcome.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();

        // julang_channelid=ch42 from the link must be stored as julang_channel_id in the
        // julang_report_sp preferences file.
        assertEquals("ch42", context.getSharedPreferences("julang_report_sp", Context.MODE_PRIVATE)
                .getString("julang_channel_id", null));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MJMainActivity.class.getName(), next.getComponent().getClassName());
        // Uri equality compares the whole link, so the forwarded data must match it in full.
        assertEquals(link, next.getData());
    }
}
