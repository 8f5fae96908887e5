/*
 * Attaches the shopping-guide home container to a bare host activity and drains the main looper so
 * its tab fragments get created. It then collects the classes of the container's child fragments;
 * the feed fragment must be among them and there must be exactly two children in all.
 */
package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.taobao.shoppingstreets.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Signed out, the shopping-guide home shows the live square and the recommended feed (UgcFragment) as its two tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingGuideHomeContainerTest {

    /** A plain screen of the app's base kind. */
    public static class Host extends BaseActivity {
    }

    @Test
    public void signedOutShowsLiveAndFeedTabs() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShoppingGuideHomeContainer home = new ShoppingGuideHomeContainer();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Idling runs posted work, so child fragments added after the commit are counted too.
        shadowOf(Looper.getMainLooper()).idle();

        List<Class<?>> tabs = new ArrayList<>();
        for (Fragment child : home.getChildFragmentManager().getFragments()) {
            tabs.add(child.getClass());
        }
        assertTrue(String.valueOf(tabs), tabs.contains(UgcFragment.class));
        // A count other than 2 fails even when the feed tab is present.
        assertEquals(2, tabs.size());
    }
}
