/*
 * Checks the fifth, member tab in two ways under Robolectric. In the first test the activity is
 * opened straight on that tab and the card URL is inspected. In the second the activity starts on
 * the first tab, the test taps the tab labelled 我的 in the tab bar, then checks that the member
 * fragment is visible and the label is selected. Before each test the page-URL enum values are
 * registered as environment adapters, and both tests share the open-tab, fragment-search and
 * card-URL helpers.
 */
package com.quanoto.android.startup.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.startup.activity.MJMainActivity;
import com.taobao.quatavio.RealTouch;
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

/** The "mine" tab shows the member page of the app's host. */
@RunWith(RobolectricTestRunner.class)
public class MyMiaojieFragmentTest {

    @Test
    public void showsTheMemberPage() {
        MJMainActivity main = openTab(MJMainActivity.FIFTH_TAB_INDEX);
        MyMiaojieFragment mine = find(main.getSupportFragmentManager().getFragments(), MyMiaojieFragment.class);
        assertNotNull(mine);
        assertTrue(mine.isVisible());
        Uri url = cardUrl(mine);
        assertEquals("/app/kapi/bara-member/mine", url.getPath());
        // The empty string means the key must be present with no value: getQueryParameter gives
        // null for an absent key and "" for a key with an empty value.
        assertEquals("", url.getQueryParameter("mallId"));
        assertEquals("true", url.getQueryParameter("wx_navbar_hidden"));
    }

    /** A real tap on 我的 in the main screen's tab bar shows the member page, and marks its tab. */
    @Test
    public void aTapOnTheMineTabInTheBarShowsTheMemberPage() {
        // Starting on the first tab makes the tap below the thing that switches to the member
        // page.
        MJMainActivity main = openTab(MJMainActivity.FIRST_TAB_INDEX);
        // The bar is looked up from the decor view, so it may sit anywhere in the window's view
        // tree as long as it has the android.R.id.tabs id.
        View bar = main.getWindow().getDecorView().findViewById(android.R.id.tabs);
        // The tab is found by its label inside the bar rather than by index, so the order of the
        // tabs does not matter to this test.
        RealTouch.tap(RealTouch.shown(bar, "我的"));

        MyMiaojieFragment mine = find(main.getSupportFragmentManager().getFragments(), MyMiaojieFragment.class);
        // A null fragment fails here too, because the null check is joined with the visibility
        // check.
        assertTrue(mine != null && mine.isVisible());
        // The label is looked up again after the tap, and the selected state of what it returns is
        // what marks the tab.
        assertTrue(RealTouch.shown(bar, "我的").isSelected());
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
        // Drains the paused main looper so the tab switch has finished before the test reads the
        // fragments.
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

    private static Uri cardUrl(Fragment fragment) {
        // Private fields read by name through reflection; a rename in the fragment surfaces only
        // when the test runs.
        Object card = ReflectionHelpers.getField(fragment, "card");
        StartParams params = ReflectionHelpers.getField(card, "params");
        return Uri.parse(params.getUrl());
    }
}
