/*
 * Builds a FloatStripeView for page id 1 on a plain activity and drives it through local
 * broadcasts. The first test signs a user in through SessionManager and RemoteLoginImpl and
 * renders a stripe model for page 1. It then sends one close broadcast for a different weex
 * instance id and one for the stripe's own id, and checks through the requests Mtop recorded that
 * only the second reports the rid and hides the view. The second test counts receivers registered
 * on the application to show that construction adds one and onDestroy removes it. tearDown drops
 * the account, the session and the recorded requests.
 */
package com.quanoto.android.startup.widget.floatstripe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanoto.android.android4login.model.AccountInfoModel;
import com.quanoto.android.android4login.model.AccountSessionModel;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.android4login.service.SessionManager;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The page's floating stripe (its {@code FSBroadCastReceiver}) closes when its own weex page asks to close it; a close for another page is ignored. */
@RunWith(RobolectricTestRunner.class)
public class FloatStripeViewTest {

    @After
    public void tearDown() {
        RemoteLoginImpl.getInstance().setAccountInfoModel(null);
        SessionManager.getInstance().clearSession();
        Mtop.clearSent();
    }

    @Test
    public void closesOnlyForItsOwnPage() {
        // a signed-in user, as the app's login keeps it
        AccountSessionModel session = new AccountSessionModel();
        session.setSessionId("sid-7");
        // An expiry an hour ahead keeps the session valid for the whole run.
        session.setExpireTime(System.currentTimeMillis() + 3600_000L);
        SessionManager.getInstance().updateSession(session);
        AccountInfoModel account = new AccountInfoModel();
        account.tbUserId = "2088007";
        account.userInfoStr = "{}";
        RemoteLoginImpl.getInstance().setAccountInfoModel(account);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FloatStripeView stripe = new FloatStripeView(page, 1);
        HomeFloatStripeGetResponseData.Model model = new HomeFloatStripeGetResponseData.Model();
        // The model lists page 1, the same id the stripe was built with, so render makes the
        // stripe visible.
        model.pageIds = Collections.singletonList(1);
        model.rid = "r1";
        model.type = "t1";
        model.originalData = "{\"pic\":\"p\"}";
        stripe.render(model);
        assertEquals(View.VISIBLE, stripe.getVisibility());
        Object instance = ReflectionHelpers.getField(stripe, "mWeexInstance");
        assertNotNull(instance);
        // The id is read by reflection from the private weex instance; the Object cast picks the
        // String.valueOf(Object) overload for the generic result.
        String id = String.valueOf((Object) ReflectionHelpers.callInstanceMethod(instance, "getInstanceId"));

        // Clears whatever render sent, so the checks below see only requests caused by the
        // broadcasts.
        Mtop.clearSent();
        // Appending 9 gives an id that differs from the stripe's own: an id of 12 becomes 129.
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("MJ_CLOSE_POPWINDOW").putExtra("instanceId", id + "9"));
        shadowOf(Looper.getMainLooper()).idle();
        // The message argument prints the recorded requests when the check fails.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().noneMatch(r -> r.data != null && r.data.contains("r1")));

        // the close is reported with the stripe's rid, and the stripe goes
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("MJ_CLOSE_POPWINDOW").putExtra("instanceId", id));
        shadowOf(Looper.getMainLooper()).idle();
        // A request whose data contains the rid r1 marks the reported close.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> r.data != null && r.data.contains("r1")));
        assertEquals(View.GONE, stripe.getVisibility());
        // Destroys the stripe so its receiver does not outlive the test.
        stripe.onDestroy();
    }

    @Test
    public void aDestroyedStripeNoLongerListensForLogin() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Receivers already registered are taken as the base, so the counts below are relative to
        // it and not absolute.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        FloatStripeView stripe = new FloatStripeView(page, 1);
        // Building the stripe must add exactly one receiver.
        assertEquals(before + 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());

        stripe.onDestroy();
        // onDestroy must remove that receiver again, bringing the count back to the base.
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }
}
