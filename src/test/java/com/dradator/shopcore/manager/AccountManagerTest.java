/*
 * Exercises AccountManager against the default EventBus. An Events subscriber, registered before
 * each test and unregistered after it, collects the code of every MessageEvent posted. Tests clear
 * that list after their setup calls so that only the call under test counts. The codes checked are
 * 12 for a new card number and 11 for logout. Each test first sets the value it compares against,
 * so the assertions do not depend on state left by another test.
 */
package com.dradator.shopcore.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContextHolder2;

/** The shop account: a signed-in identity, the member card, and the events the pages reload on. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            codes.add(event.code);
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() {
        // Sets the shared app context before AccountManager is used.
        AppContextHolder2.setAppContext(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void cardChangeIsAnnouncedOnlyWhenTheNumberChanges() {
        AccountManager account = AccountManager.getInstance();
        account.setCardNo("C1");
        // Drops any event from the first assignment, which may or may not have been a change,
        // depending on earlier tests.
        events.codes.clear();
        account.setCardNo("C1");
        assertTrue(events.codes.isEmpty());
        account.setCardNo("C2");
        // Changing to C2 posts exactly one event, code 12, and getMemno then returns the new card
        // number.
        assertEquals("[12]", events.codes.toString());
        assertEquals("C2", account.getMemno());
    }

    @Test
    public void logoutDropsTheTokenAndAnnouncesIt() {
        AccountManager account = AccountManager.getInstance();
        // The identity is a JSON string carrying AccessToken and userId.
        account.saveIdentity("{\"AccessToken\":\"t1\",\"userId\":\"u1\"}");
        assertTrue(account.hasAccessToken());
        events.codes.clear();
        account.logout();
        assertFalse(account.hasAccessToken());
        // Only the last event is checked: logout must post 11 last, and it may post others before
        // it.
        assertEquals(Integer.valueOf(11), events.codes.get(events.codes.size() - 1));
    }

    @Test
    public void savingTheSameIdentityAgainAnnouncesNoChange() {
        // The identity checks in this test run with the static AppConfig.IS_SDK flag at 1.
        AppConfig.IS_SDK = 1;
        AccountManager account = AccountManager.getInstance();
        account.saveIdentity("{\"AccessToken\":\"t2\",\"userId\":\"u2\"}");
        events.codes.clear();
        account.saveIdentity("{\"AccessToken\":\"t2\",\"userId\":\"u2\"}");
        // Saving the same token and user id again must not post code 12.
        assertFalse(events.codes.contains(12));
    }
}
