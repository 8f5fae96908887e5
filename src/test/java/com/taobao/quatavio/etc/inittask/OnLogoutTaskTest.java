/*
 * Seeds a rights id and offline code info through SharePreferenceHelper, then runs OnLogoutTask
 * directly. It checks that the rights id reads back empty, that the code info reads back null, and
 * that exactly one LogoutEvent reached this test object through its onEvent method.
 */
package com.taobao.quatavio.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.eventbus.LogoutEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logout clears the user's stored codes and rights, then announces the logout. */
@RunWith(RobolectricTestRunner.class)
public class OnLogoutTaskTest {

    private int logouts;

    /**
     * EventBus finds this public method by its name and parameter type; the counter lets the test
     * tell one announcement from several.
     */
    public void onEvent(LogoutEvent event) {
        logouts++;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void logoutClearsUserStateAndAnnouncesIt() {
        SharePreferenceHelper prefs = SharePreferenceHelper.getInstance();
        prefs.saveLatestNewGuiderRightsID("r7");
        prefs.saveOfflineCodeIntimeMemberInfo(true);
        // These reads confirm the seeding worked, so the later empty and null results come from
        // the task.
        assertEquals("r7", prefs.getLatestNewGuiderRightsID());
        assertNotNull(prefs.getOfflineCodeInfo());
        // Registered only after the seeding and its checks, so only events posted while the task
        // runs are counted.
        EventBus.getDefault().register(this);

        new OnLogoutTask("OnLogoutTask").run(RuntimeEnvironment.getApplication(), new HashMap<>());

        assertEquals("", prefs.getLatestNewGuiderRightsID());
        assertNull(prefs.getOfflineCodeInfo());
        assertEquals(1, logouts);
    }
}
