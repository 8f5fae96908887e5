/*
 * Checks that the live module's start task marks its audience and anchor links as needing sign-in.
 * forgetLoginPages empties the static PAGES set of LoginCheckerProcessor by reflection and
 * unregisters every LoginCheckerProcessor from CustomerProcessor. It runs before and after the
 * test, so neither earlier registrations nor this test's own reach other tests. The test signs out
 * and confirms that the audience link resolves before the task runs. It then runs the task, checks
 * which links need login, navigates to the audience link and expects no activity to start.
 */
package com.quanoto.android.miaojie_live_bundle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.modular_framework.nav.NavProcessor;
import com.quanoto.android.modular_framework.processors.CustomerProcessor;
import com.quanoto.android.modular_framework.processors.LoginCheckerProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Set;

/** The live module's start task makes both live pages sign-in only: a signed-out link to a room opens no room. */
@RunWith(RobolectricTestRunner.class)
public class AliveInitTaskTest {

    @SuppressWarnings("unchecked")
    private static void forgetLoginPages() throws Exception {
        // PAGES is a private static field, hence the reflection and the null receiver.
        Field pages = LoginCheckerProcessor.class.getDeclaredField("PAGES");
        pages.setAccessible(true);
        ((Set<String>) pages.get(null)).clear();
        for (NavProcessor processor : CustomerProcessor.registered()) {
            // Only login checkers are removed; other registered processors stay in place.
            if (processor instanceof LoginCheckerProcessor) {
                CustomerProcessor.unRegister(processor);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        forgetLoginPages();
    }

    @After
    public void tearDown() throws Exception {
        forgetLoginPages();
    }

    @Test
    public void liveLinksNeedASignedInUser() {
        Application app = RuntimeEnvironment.getApplication();
        // Signs out first, so the login check has a signed-out user to stop.
        com.taobao.login4android.Login.logout();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The link already resolves before the task runs, so the missing start at the end comes
        // from the login check and not from a missing route.
        assertNotNull(Nav.from(app).toIntent(Uri.parse("miaojie://live/audience?liveId=L1")));

        new AliveInitTask().run(app, new HashMap<String, Object>());
        assertTrue(LoginCheckerProcessor.isLoginRequired(Uri.parse("miaojie://live/audience")));
        assertTrue(LoginCheckerProcessor.isLoginRequired(Uri.parse("miaojie://live/anchor")));
        // The square page stays open to signed-out users.
        assertFalse(LoginCheckerProcessor.isLoginRequired(Uri.parse("miaojie://live/square")));

        // Navigating from the activity records any start on that activity's shadow, which the last
        // assert reads.
        Nav.from(page).toUri("miaojie://live/audience?liveId=L1");
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the signed-out user was not taken into the room.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
