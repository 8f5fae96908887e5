/*
 * Checks under Robolectric that opening the main activity on its second tab leaves a visible
 * MallFragment whose card loads the mall page, with the fragment's own mallId and a
 * statusBarHeight in the query. Before each test the page-URL enum values are registered as
 * environment adapters so host lookups can succeed. openTab sets up the activity, delivers a
 * tab-switch intent and drains the main looper. find searches the fragment tree depth first, and
 * cardUrl reads the card's start parameters by reflection.
 */
package com.quanoto.android.startup.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.startup.activity.MJMainActivity;
import com.taobao.themis.external.embed.StartParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** The mall tab shows the mall page of the app's host for the mall in use, below the floating stripe. */
@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest {

    @Test
    public void showsTheMallPage() {
        MJMainActivity main = openTab(MJMainActivity.SECOND_TAB_INDEX);
        MallFragment mall = find(main.getSupportFragmentManager().getFragments(), MallFragment.class);
        assertNotNull(mall);
        // isVisible needs the fragment added, not hidden, and its view attached to a window and
        // VISIBLE, so a mall fragment that was built but left behind another tab fails here.
        assertTrue(mall.isVisible());
        Uri url = cardUrl(mall);
        assertEquals("/app/kapi/bara-poi/mall", url.getPath());
        // The expected value comes from the fragment's own mallId field, so the check is that the
        // URL carries the id the fragment holds; a mallId of 42 must give mallId=42 in the query.
        assertEquals(String.valueOf((long) ReflectionHelpers.getField(mall, "mallId")), url.getQueryParameter("mallId"));
        // Only presence is checked: any value, even an empty one, passes.
        assertNotNull(url.getQueryParameter("statusBarHeight"));
    }

    /** The hosts of the pages, as the app's start registers them (RTCInitTask). */
    @Before
    public void registerHosts() {
        // Keys are the enum constant names, the same strings the host lookups use.
        Map<String, EnvironmentSwitcher.IEnvValueAdapter> adapters = new HashMap<>();
        for (EnvValuePageUrl url : EnvValuePageUrl.values()) {
            adapters.put(url.name(), url);
        }
        EnvironmentSwitcher.registerEnvValueAdapter(adapters);
    }

    /** Opens the main screen on a tab, as a link to the tab does. */
    private static MJMainActivity openTab(int tab) {
        ActivityController<MJMainActivity> main = Robolectric.buildActivity(MJMainActivity.class).setup();
        // The tab index is delivered through newIntent after setup(), the path a link to an
        // already open activity takes.
        main.newIntent(new Intent().putExtra(MJMainActivity.PAGE_KEY, tab));
        // Drains the paused main looper so the tab switch's fragment work has run before the
        // fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /**
     * Pre-order depth-first search returning the first fragment of the type, or null when none
     * exists at any depth.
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

    private static Uri cardUrl(Fragment fragment) {
        // Private fields read by name, so renaming card or params breaks this test at run time.
        Object card = ReflectionHelpers.getField(fragment, "card");
        StartParams params = ReflectionHelpers.getField(card, "params");
        return Uri.parse(params.getUrl());
    }
}
