/*
 * Gives the login key "1", runs UTLogoutTask, and expects the last tracker event to read "signOff
 * " and the key to read "0" afterwards.
 */
package com.quanoto.android.megability_ut_kit;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quick.qt.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** The sign-out task: reports the sign-off and sets the tracker's islogin property to "0". */
@RunWith(RobolectricTestRunner.class)
public class UTLogoutTaskTest {

    @Test
    public void reportsSignOffAndClearsTheLoginProperty() {
        Application app = RuntimeEnvironment.getApplication();
        MobclickAgent.O000000o(app, QTConstant.isLoginKey, "1");

        new UTLogoutTask().run(app, new HashMap<String, Object>());

        List<String> events = MobclickAgent.events();
        // The expected text keeps a trailing space after signOff, so the entry must match it
        // exactly.
        assertEquals("signOff ", events.get(events.size() - 1));
        assertEquals("0", MobclickAgent.O000o00(app, QTConstant.isLoginKey));
    }
}
