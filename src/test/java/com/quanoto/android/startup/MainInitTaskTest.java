/*
 * Tests how the login-state receiver registered by the main init task reacts to login broadcasts.
 * Each test first runs the ability-hub init task so the storage behind KeyStoreHelper is
 * available. It then sets guide-tab flags, runs MainInitTask to register the receiver and sends a
 * broadcast limited to the app's package. The main looper is idled so the receiver runs before the
 * flags are read. The test object subscribes to EventBus to collect guide-page change events and
 * is unregistered after each test.
 */
package com.quanoto.android.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.startup.utils.KeyStoreHelper;
import com.quanoto.android.startup.utils.model.ShoppingGuidePageTypeChange;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start task registers the login-state receiver: a logout broadcast then clears the guide-tab
 * flags and tells listeners the guide page is off.
 */
@RunWith(RobolectricTestRunner.class)
public class MainInitTaskTest {

    /**
     * Holds every ShoppingGuidePageTypeChange posted while this object is registered.
     */
    private final List<ShoppingGuidePageTypeChange> events = new ArrayList<>();

    /**
     * This EventBus finds subscriber methods by the name onEvent, so the name must stay as it is.
     */
    public void onEvent(ShoppingGuidePageTypeChange event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // The start's ability hub (kvStorage keeps the flags), as the init graph installs it first.
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<>());
    }

    @After
    public void tearDown() {
        // Unregisters so that events from later tests do not reach this instance.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aLogoutBroadcastClearsTheGuideTabFlags() {
        Application app = RuntimeEnvironment.getApplication();
        KeyStoreHelper.saveGuideTabHasSwitchType(true);
        KeyStoreHelper.saveAutoJumpToGuideTab(true);
        // Confirms the flag was stored, so a later false can only come from the receiver.
        assertTrue(KeyStoreHelper.guideTabIsSwitchType());
        // Registered before the task runs, so the event posted on logout is captured.
        EventBus.getDefault().register(this);

        new MainInitTask().run(app, new HashMap<>());
        // setPackage limits delivery to this app's receivers; the action is the enum constant's
        // name.
        app.sendBroadcast(new Intent(LoginAction.NOTIFY_LOGOUT.name()).setPackage(app.getPackageName()));
        // Runs the pending receiver call before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(KeyStoreHelper.guideTabIsSwitchType());
        assertFalse(KeyStoreHelper.autoJumpToGuideTab());
        // Exactly one event must arrive, and it must report the guide page as off.
        assertEquals(1, events.size());
        assertFalse(events.get(0).isGuiderPageType);
    }

    @Test
    public void anUnknownActionLeavesTheFlags() {
        Application app = RuntimeEnvironment.getApplication();
        KeyStoreHelper.saveGuideTabHasSwitchType(true);
        new MainInitTask().run(app, new HashMap<>());
        // NOTIFY_LOGIN_CANCEL is in the login filter but the receiver does nothing with it.
        app.sendBroadcast(new Intent(LoginAction.NOTIFY_LOGIN_CANCEL.name()).setPackage(app.getPackageName()));
        // Runs any pending receiver call so that a change, if one happened, would be visible.
        shadowOf(Looper.getMainLooper()).idle();

        // The flag stays true because the receiver ignores this action.
        assertTrue(KeyStoreHelper.guideTabIsSwitchType());
    }
}
