/*
 * Builds a RoleAuthManager over a host activity, with page data holding accountInfo and
 * authCustomTitle, asks it to show the page, and builds RoleAuthActivity from the intent the host
 * started. It checks the two texts, the hidden web view and the labelled buttons. A confirm click
 * must report true to the callback without finishing the page, and the page must finish only after
 * the manager's closeAuthActivity.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.roleauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.onsitepay.sdk.biz.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The role authorisation page, opened by RoleAuthManager: it shows the account and reports the user's choice; closing is the manager's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoleAuthActivityTest {

    @After
    public void tearDown() {
        // RoleAuthManager keeps the page, its data and both callbacks in static fields. Without
        // this reset a later test would inherit this activity and these callbacks.
        RoleAuthManager.mActivity = null;
        RoleAuthManager.mPageData = null;
        RoleAuthManager.mCallback = null;
        RoleAuthManager.mCLoseAuthActivityCallback = null;
    }

    @Test
    public void showsTheAccountAndReportsConfirmThenClosesWhenTheManagerSays() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        RoleAuthManager manager = new RoleAuthManager(host, new JSONObject()
                .put("accountInfo", "138****0000").put("authCustomTitle", "授权使用会员身份"), answers::add);

        manager.showAuthActivity();
        Intent started = shadowOf(host).getNextStartedActivity();
        // The manager only asks the host to start the page, and Robolectric does not launch
        // started activities by itself, so the test builds the activity from that intent.
        RoleAuthActivity page = Robolectric.buildActivity(RoleAuthActivity.class, started).setup().get();

        assertEquals("138****0000", ((TextView) page.findViewById(R.id.accountInfo)).getText().toString());
        assertEquals("授权使用会员身份", ((TextView) page.findViewById(R.id.authCustomTitle)).getText().toString());

        // The agreement's web view waits for its link; confirm and cancel carry their words.
        assertEquals(View.GONE, page.findViewById(R.id.webview).getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.confirmBtn)).getText().length() > 0);
        assertTrue(((TextView) page.findViewById(R.id.cancelBtn)).getText().length() > 0);

        page.findViewById(R.id.confirmBtn).performClick();
        assertEquals("[true]", answers.toString());
        assertFalse(page.isFinishing());

        manager.closeAuthActivity();
        // The looper is idled so that any close the manager posts to the main thread runs before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
