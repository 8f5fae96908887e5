/*
 * Opens the main activity on its home tab and checks the child pages of the home fragment.
 * Fragments are found by a depth-first search through each fragment's child manager, and tab
 * titles by searching the view tree for a shown TextView. The feed test writes a canned answer
 * file into a temporary folder and points the request layer at it through a system property. It
 * then steps the main looper, draws the window and sleeps in a loop until two posts are bound and
 * the first is visible. Page hosts are registered before each test, and the answers property is
 * cleared after each one.
 */
package com.quanoto.android.startup.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.feeds_video_bundle.ui.fragment.FeedsVideoFragment;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.startup.activity.MJMainActivity;
import com.taobao.quatavio.RealTouch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

/** The home tab shows its two pages, "精选" (the selected page) and "推荐" (the video feed). */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @After
    public void clearAnswers() {
        // System properties last for the whole JVM, so clearing this one keeps the answers folder
        // from leaking into later tests.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theHomeTabHoldsTheSelectedPageAndTheFeed() {
        MJMainActivity main = openTab(MJMainActivity.FIRST_TAB_INDEX);
        HomePageFragment home = find(main.getSupportFragmentManager().getFragments(), HomePageFragment.class);
        assertNotNull(home);
        assertTrue(home.isVisible());
        assertNotNull(find(home.getChildFragmentManager().getFragments(), HomeSelectedFragment.class));
        // Exactly two child fragments: the selected page and the feed.
        assertEquals(2, home.getChildFragmentManager().getFragments().size());
        assertTrue(shows(home.getView(), "精选"));
        assertTrue(shows(home.getView(), "推荐"));
    }

    /** A link to the home tab with tabIndex=1 opens the home tab on 推荐. */
    @Test
    public void aLinkWithTabIndexOneOpensTheHomeTabOnTheFeed() {
        // tabIndex=1 must open the home tab on 推荐 rather than on 精选.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("miaojie://home/root?tabIndex=1"));
        MJMainActivity main = Robolectric.buildActivity(MJMainActivity.class, link).setup().get();
        // Runs work posted during setup before the fragments are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        HomePageFragment home = find(main.getSupportFragmentManager().getFragments(), HomePageFragment.class);
        assertTrue(home.isVisible());
        // isShowUgc reports that the feed page, not the selected page, is the one shown.
        assertTrue(home.isShowUgc());
    }

    /** A tap on 推荐 shows the feed's two cover posts without a pull. */
    @Test
    public void aTapOnTheFeedTabShowsTwoCoverPostsWithoutAPull() throws Exception {
        // Template for one post: %s becomes a or b, giving two cover URLs on the loopback address.
        String post = "{\"cover\":\"http://127.0.0.1/%s.png\"}";
        // The file name carries the api name and version 1.0. Its body holds a SUCCESS ret and a
        // data.data array with the two posts.
        Files.write(new File(answers.getRoot(), "mtop.mos.venus.resource.page_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[" + String.format(post, "a") + ","
                        + String.format(post, "b") + "]}}").getBytes(StandardCharsets.UTF_8));
        // Set before the init task and the screen are built, so both start with the answers folder
        // in place.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        MJMainActivity main = openTab(MJMainActivity.FIRST_TAB_INDEX);
        HomePageFragment home = find(main.getSupportFragmentManager().getFragments(), HomePageFragment.class);

        // The feed page is reached by tapping its title, with no pull to refresh.
        RealTouch.tap(RealTouch.shown(home.getView(), "推荐"));
        FeedsVideoFragment feed = find(home.getChildFragmentManager().getFragments(), FeedsVideoFragment.class);
        RecyclerView list = feed.getView().findViewById(
                com.quanoto.android.feeds_video_bundle.R.id.recycler_view);
        View window = main.getWindow().getDecorView();
        // Up to 200 rounds of 100 ms looper time plus a 10 ms real sleep, about 20 s of looper
        // time. The loop stops early once two items are bound and post 0 has a visible height.
        for (int i = 0; i < 200 && !(list.getAdapter().getItemCount() == 2 && inSight(list, 0)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each round draws a frame, because the pager moves to its chosen page only as it is
            // drawn.
            drawFrame(window);
            Thread.sleep(10);
        }

        // The first post fills the page; the second is bound below it.
        assertEquals(2, list.getAdapter().getItemCount());
        // The message names the failing check when the first post never came into view.
        assertTrue("post 0 in sight", inSight(list, 0));
    }

    /** Draws the window once, as the screen does each frame: the pager scrolls to a chosen page as it is drawn. */
    private static void drawFrame(View window) {
        // The bitmap is sized to the window, so the window must already have a nonzero size;
        // createBitmap rejects a width or height of zero.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Whether the post at this position is shown in sight with a height. */
    private static boolean inSight(RecyclerView list, int position) {
        // Returns null when the item is not laid out, and that counts as not in sight.
        RecyclerView.ViewHolder post = list.findViewHolderForAdapterPosition(position);
        return post != null && RealTouch.heightInSight(post.itemView) > 0;
    }

    /** The hosts of the pages, as the app's start registers them (RTCInitTask). */
    @Before
    public void registerHosts() {
        // Each EnvValuePageUrl constant is registered under its own name, serving as both key and
        // adapter.
        Map<String, EnvironmentSwitcher.IEnvValueAdapter> adapters = new HashMap<>();
        for (EnvValuePageUrl url : EnvValuePageUrl.values()) {
            adapters.put(url.name(), url);
        }
        EnvironmentSwitcher.registerEnvValueAdapter(adapters);
    }

    /** Opens the main screen on a tab, as a link to the tab does. */
    private static MJMainActivity openTab(int tab) {
        // setup() first opens the default tab; newIntent then delivers PAGE_KEY as a later link
        // would.
        ActivityController<MJMainActivity> main = Robolectric.buildActivity(MJMainActivity.class).setup();
        main.newIntent(new Intent().putExtra(MJMainActivity.PAGE_KEY, tab));
        // Runs work posted to the main looper before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /**
     * Depth-first: each fragment is checked, then its children, before the next sibling. Returns
     * the first match, or null when there is none.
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
     * True when this view or any descendant is a shown TextView whose text equals the given
     * string. contentEquals compares characters only, so styled text still matches.
     */
    private static boolean shows(View v, String text) {
        // isShown also requires every ancestor to be visible, so a title on a hidden page does not
        // count.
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
