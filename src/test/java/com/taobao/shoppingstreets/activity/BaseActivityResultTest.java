/*
 * Exercises two dispatch paths on ScrollActivity: activity results fanned out from its result
 * launcher to keyed callbacks, and page-container scroll events routed by page name. The first
 * test launches twice and feeds a result back through the shadow each time, so a callback that
 * removes itself on the first result must miss the second. The second test sends events for a
 * registered and an unregistered name and checks that only the registered one was heard.
 */
package com.taobao.shoppingstreets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.taobao.quatavio.ui.interfaces.ContainerScrollInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the pay and pop-up abilities rest on: a screen's result launcher hands each result to the
 * callbacks put on the screen, a callback that removes itself hears no later result; and a page
 * container's scroll reaches the callback registered under its name only. Through ScrollActivity
 * (needs its manifest entry and layouts activity_empty_view / activity_error_view).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityResultTest {

    @Test
    public void aResultReachesEachCallbackAndAOneShotCallbackOnlyOnce() {
        // Final so the anonymous callbacks below can call back into the activity.
        final ScrollActivity activity = Robolectric.buildActivity(ScrollActivity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        // A plain object used as the key, so the callback can remove itself by the same reference.
        final Object oneShot = new Object();
        activity.putActivityResultCallback(oneShot, new BaseActivity.MJActivityResultCallback() {
            @Override
            public void onActivityResult(ActivityResult result) {
                heard.add("once " + result.getResultCode());
                // It removes itself from inside its own callback; the expected order below still
                // has the always callback hearing this first result.
                activity.removeActivityResultCallback(oneShot);
            }
        });
        // A String key sits alongside the Object key, so keys of any type share one set of
        // callbacks.
        activity.putActivityResultCallback("always", new BaseActivity.MJActivityResultCallback() {
            @Override
            public void onActivityResult(ActivityResult result) {
                heard.add("always " + result.getResultCode());
            }
        });
        assertNotNull(activity.getActivityResultLauncher());
        ShadowActivity shadow = shadowOf(activity);

        Intent first = new Intent("first");
        activity.getActivityResultLauncher().launch(first);
        // Feeds a result back for the intent the launcher just started; launch must come first, or
        // getNextStartedActivityForResult has nothing to return.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent second = new Intent("second");
        activity.getActivityResultLauncher().launch(second);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // Three entries: both callbacks on RESULT_OK, then only the always callback on
        // RESULT_CANCELED. The expected order also fixes that the one-shot callback runs before
        // the always callback.
        assertEquals(3, heard.size());
        assertEquals("once " + Activity.RESULT_OK, heard.get(0));
        assertEquals("always " + Activity.RESULT_OK, heard.get(1));
        assertEquals("always " + Activity.RESULT_CANCELED, heard.get(2));
    }

    @Test
    public void aContainerScrollReachesOnlyTheCallbackOfItsPage() {
        ScrollActivity activity = Robolectric.buildActivity(ScrollActivity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        // Only Page_Home gets a callback; each method records its event as text so the order can
        // be checked.
        activity.registerContainerScrollCallback("Page_Home", new ContainerScrollInterface() {
            @Override
            public void beginPageContainerScroll(String name) {
                heard.add("begin " + name);
            }

            @Override
            public void endPageContainerScroll(String name) {
                heard.add("end " + name);
            }

            @Override
            public void onPageContainerScroll(String name, int offset) {
                heard.add(name + " " + offset);
            }
        });

        activity.beginPageContainerScroll("Page_Home");
        activity.onPageContainerScroll("Page_Home", 120);
        // No callback is registered under Page_Cart, so this offset must reach nobody.
        activity.onPageContainerScroll("Page_Cart", 40);
        activity.endPageContainerScroll("Page_Home");

        // Three entries, not four, prove the Page_Cart event was dropped.
        assertEquals(3, heard.size());
        assertEquals("begin Page_Home", heard.get(0));
        assertEquals("Page_Home 120", heard.get(1));
        assertEquals("end Page_Home", heard.get(2));
    }
}
