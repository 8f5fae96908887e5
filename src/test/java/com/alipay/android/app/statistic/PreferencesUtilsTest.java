/*
 * Checks PreferencesUtils.getString against the Robolectric application installed in
 * GlobalContext. Afterwards it resets the shared state that the read touches: GlobalContext is
 * given null, and the static prefMap is cleared through reflection.
 */
package com.alipay.android.app.statistic;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alipay.android.app.sys.GlobalContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A name not yet stored reads as the caller's default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesUtilsTest {

    @After
    public void tearDown() {
        GlobalContext.getInstance().init(null);
        // Setting prefMap back to null means no map built during this test carries into the next
        // test.
        ReflectionHelpers.setStaticField(PreferencesUtils.class, "prefMap", null);
    }

    @Test
    public void missingNameReadsAsTheDefault() {
        GlobalContext.getInstance().init(RuntimeEnvironment.getApplication());

        assertEquals("none", PreferencesUtils.getString("unit_prefs", "absent", "none"));
    }
}
