/*
 * Opens the main activity on its third tab and checks that ShoppingGuideHomeContainer is shown
 * holding only the live page. The live square fragment must be among its children, its private
 * fragmentList must have one entry, and a shown text view with the label 直播 must exist in its
 * views. Host registration, tab opening and the fragment search work as in the other tab tests,
 * while shows walks the view tree instead of the fragment tree.
 */
package com.quanoto.android.startup.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.startup.activity.MJMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** For a shopper (not a shopping guide) the guide tab holds only the live page. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingGuideHomeContainerTest {

    @Test
    public void aShopperSeesOnlyTheLivePage() {
        MJMainActivity main = openTab(MJMainActivity.THIRD_TAB_INDEX);
        ShoppingGuideHomeContainer guide = find(main.getSupportFragmentManager().getFragments(), ShoppingGuideHomeContainer.class);
        assertNotNull(guide);
        assertTrue(guide.isVisible());
        // The search starts from the container's own child fragment manager, so a
        // LiveSquareFragment elsewhere in the activity would not satisfy it.
        assertNotNull(find(guide.getChildFragmentManager().getFragments(),
                com.quanoto.android.miaojie_live_bundle.ui.fragment.LiveSquareFragment.class));
        // Exactly one entry: the live page alone, with no other page in the container's list.
        assertEquals(1, ((java.util.List<?>) ReflectionHelpers.getField(guide, "fragmentList")).size());
        // Checks that the label is really on screen, not merely that a fragment exists.
        assertTrue(shows(guide.getView(), "直播"));
    }

    /** The hosts of the pages, as the app's start registers them (RTCInitTask). */
    @Before
    public void registerHosts() {
        // Keys are the enum constant names, matching the strings the host lookups use.
        Map<String, EnvironmentSwitcher.IEnvValueAdapter> adapters = new HashMap<>();
        for (EnvValuePageUrl url : EnvValuePageUrl.values()) {
            adapters.put(url.name(), url);
        }
        EnvironmentSwitcher.registerEnvValueAdapter(adapters);
    }

    /** Opens the main screen on a tab, as a link to the tab does. */
    private static MJMainActivity openTab(int tab) {
        ActivityController<MJMainActivity> main = Robolectric.buildActivity(MJMainActivity.class).setup();
        // The tab index is delivered through newIntent after setup().
        main.newIntent(new Intent().putExtra(MJMainActivity.PAGE_KEY, tab));
        // Drains the paused main looper so the tab switch has finished before the fragments are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /**
     * Pre-order depth-first search returning the first fragment of the type, or null when none
     * exists.
     */
    private static <T extends Fragment> T find(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }


    /**
     * Depth-first over the view tree; returns true at the first TextView whose text has exactly
     * these characters and that isShown, meaning it and every ancestor are VISIBLE and attached.
     * contentEquals compares against the CharSequence, so styled text with the same characters
     * still matches. A hidden match or a leaf that is not a TextView gives false for that branch,
     * and the search goes on to the next sibling.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
