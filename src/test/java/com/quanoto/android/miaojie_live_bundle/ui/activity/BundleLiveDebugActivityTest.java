/*
 * Checks that tapping the debug screen's "onMtopTest" button sends a request to the live square
 * homepage API. The recorded Mtop requests are cleared before and after each test, so a request
 * left over from another test cannot satisfy the check. The test runs the mega init task, builds
 * the activity, finds the button by its label, clicks it, and then polls the recorded requests.
 */
package com.quanoto.android.miaojie_live_bundle.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import mtopsdk.mtop.intf.Mtop;

/** The live debug screen: its "onMtopTest" button asks the live square's home page through the mtop ability. */
@RunWith(RobolectricTestRunner.class)
public class BundleLiveDebugActivityTest {

    @Before
    public void setUp() {
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        Mtop.clearSent();
    }

    /**
     * Searches the view tree depth-first for the first Button whose text equals the label. It
     * returns null when none matches, so a missing button fails at assertNotNull instead of
     * throwing here.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMtopButtonAsksTheSquaresHomePage() throws Exception {
        // Runs the mega init task with an empty option map before the screen is built, so the
        // screen starts against an initialised ability kit.
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        BundleLiveDebugActivity screen = Robolectric.buildActivity(BundleLiveDebugActivity.class).setup().get();
        Button mtop = button(screen.getWindow().getDecorView(), "onMtopTest");
        assertNotNull(mtop);

        mtop.performClick();
        // The request need not be recorded at the click itself. This loop makes up to 100 rounds
        // of draining the main looper and sleeping 10 ms, about one second in all. It stops early
        // once a homepage request has been recorded.
        for (int i = 0; i < 100 && Mtop.sent().stream().noneMatch(r -> "mtop.mos.venus.live.square.homepage".equals(r.apiName)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The recorded list is used as the failure message, so a failed run shows which APIs were
        // called instead.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.mos.venus.live.square.homepage".equals(r.apiName)));
    }
}
