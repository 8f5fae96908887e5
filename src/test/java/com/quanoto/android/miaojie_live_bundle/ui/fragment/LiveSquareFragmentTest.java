/*
 * Tests run the live square fragment inside a Robolectric activity and check what it shows from a
 * canned homepage answer. Each test writes a JSON answer for the homepage api into a temporary
 * folder, which setUp names through Mtop's answers property. It then adds the fragment and polls
 * the main looper with await until the expected views appear. The checks cover tab titles and
 * count dots, positions taken from laid-out views, the followed-anchor strip, and the colour of a
 * drawn pixel after a pull-down. tearDown clears the property and closes the shared live database,
 * so no test starts with another's state.
 */
package com.quanoto.android.miaojie_live_bundle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.miaojie_live_bundle.R;
import com.taobao.quatavio.RealTouch;
import com.quanoto.android.miaojie_live_bundle.db.LiveRoomDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import mtopsdk.mtop.intf.Mtop;

/**
 * The live square asks for its home page: the tab block gives one tab (and one grid) per tag, and
 * each tab's grid lists that tag's rooms. A pull-down shows the header's shape.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSquareFragmentTest {

    /**
     * JUnit creates this folder fresh for each test and deletes it afterwards, so one test's
     * answer files never reach another test.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // The property is set before any fragment is built, so any request made during creation
        // already sees this test's folder; showSquare and the anchor test write into this same
        // root.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        // Each test starts from an empty record of sent requests.
        Mtop.clearSent();
    }

    @After
    public void tearDown() throws Exception {
        // The folder is deleted once the test ends, so the property is cleared rather than left
        // naming a path that no longer exists.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        // The database sits in a static field that lives across tests in the same JVM, so it has
        // to be closed here rather than left for the next test.
        resetLiveDatabase();
    }

    /** The square caches tabs and rooms in the live database, which the module opens once. */
    static void resetLiveDatabase() throws Exception {
        // The field is private and static, so it is reached by reflection and read with get(null),
        // since there is no instance.
        Field database = LiveRoomDB.class.getDeclaredField("liveDatabase");
        database.setAccessible(true);
        // If nothing opened the database during the test, the field is null and nothing is done;
        // otherwise the database is closed and the field set to null, so it no longer holds a
        // closed database.
        if (database.get(null) != null) {
            ((LiveRoomDB) database.get(null)).close();
            database.set(null, null);
        }
    }

    /**
     * Polls for up to 5000 ms. Each round runs the main looper's queued work, then sleeps 20 ms so
     * background work can post its results. A timeout does not fail here; the caller's own
     * assertions report it. The idle after the loop runs anything posted during the last sleep. If
     * the condition already holds, the loop is skipped and only that final idle runs.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The file is named api + "_1.0.json", for example
     * mtop.mos.venus.live.square.homepage_1.0.json. The data string is pasted raw into an envelope
     * with api, v "1.0" and ret SUCCESS::ok, so it must itself be valid JSON.
     */
    static void answer(File folder, String api, String data) throws Exception {
        Files.write(new File(folder, api + "_1.0.json").toPath(),
                ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * MegaInitTask runs first, with an empty map. The answer is written before the fragment is
     * added, so a request made on creation can find it. It holds one block of type 1003 with two
     * tabs: tag 11 with an empty countDesc and tag 12 with "3场". commitNow makes the fragment's
     * view exist by the time it returns.
     */
    static LiveSquareFragment showSquare(File folder) throws Exception {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        answer(folder, "mtop.mos.venus.live.square.homepage", "{\"success\":true,\"data\":{\"data\":["
                + "{\"type\":1003,\"fields\":[{\"tabTagId\":11,\"name\":\"推荐\",\"countDesc\":\"\"},"
                + "{\"tabTagId\":12,\"name\":\"美妆\",\"countDesc\":\"3场\"}]}]}}");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveSquareFragment square = new LiveSquareFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, square).commitNow();
        return square;
    }

    /**
     * With the two tags from showSquare, tab 1 shows its title "美妆" and a visible dot reading
     * "3场". Tab 0, whose countDesc is empty, has its dot GONE.
     */
    @Test
    public void theTabBlockGivesOneTabPerTag() throws Exception {
        LiveSquareFragment square = showSquare(answers.getRoot());
        TabLayout tabs = square.getView().findViewById(R.id.tl_category);
        // The tabs appear only after the answer is handled, so the test waits for both. The
        // assertion on the next line then reports a timeout as a failure.
        await(() -> tabs.getTabCount() == 2);

        assertEquals(2, tabs.getTabCount());
        assertEquals("美妆", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_title)).getText().toString());
        TextView dot = tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("3场", dot.getText().toString());
        assertEquals(View.GONE, tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_dot).getVisibility());
    }

    /** A tab with a count shows it readable beside its title; a tab without one shows none. */
    @Test
    public void aTabShowsItsCountBesideItsTitle() throws Exception {
        LiveSquareFragment square = showSquare(answers.getRoot());
        TabLayout tabs = square.getView().findViewById(R.id.tl_category);
        // The test also waits for the custom view to have a width, because positions and sizes
        // mean nothing before layout.
        await(() -> tabs.getTabCount() == 2 && tabs.getTabAt(1).getCustomView().getWidth() > 0);

        View beauty = tabs.getTabAt(1).getCustomView();
        // Within the second tab's view, RealTouch.shown looks up the TextView showing each text.
        TextView count = RealTouch.shown(beauty, "3场");
        TextView title = RealTouch.shown(beauty, "美妆");
        // The count's width is at least the measured width of "3场", and its height at least one
        // line, so the text is not clipped.
        assertTrue(count.getWidth() >= count.getPaint().measureText("3场"));
        assertTrue(count.getHeight() >= count.getLineHeight());
        // The count starts at or right of the title's right edge. Its vertical range overlaps the
        // title's, so both sit on the same row.
        assertTrue(count.getLeft() >= title.getRight());
        assertTrue(count.getTop() < title.getBottom() && title.getTop() < count.getBottom());
        assertEquals(View.GONE, tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_dot).getVisibility());
    }

    /** The followed anchors stand side by side in the strip under the toolbar, each with its name and state. */
    @Test
    public void theFollowedAnchorsStandSideBySide() throws Exception {
        // This test builds its own answer instead of using showSquare: one block of type 1002 with
        // three anchors and their state texts, and no tab block.
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        answer(answers.getRoot(), "mtop.mos.venus.live.square.homepage", "{\"success\":true,\"data\":{\"data\":["
                + "{\"type\":1002,\"fields\":[{\"name\":\"主播一\",\"roomStatusText\":\"直播中\"},"
                + "{\"name\":\"主播二\",\"roomStatusText\":\"预告\"},{\"name\":\"主播三\",\"roomStatusText\":\"回放\"}]}]}}");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveSquareFragment()).commitNow();
        // The strip is looked up from the activity, since this test keeps no reference to the
        // fragment.
        View strip = page.findViewById(R.id.rv_follow);
        // The third name being shown means all three anchors have been bound.
        await(() -> RealTouch.shown(strip, "主播三") != null);

        int[] stripAt = new int[2];
        strip.getLocationInWindow(stripAt);
        // For each name, its right edge in window coordinates must not pass the strip's right
        // edge. So all three fit within the strip's width.
        for (String name : new String[] {"主播一", "主播二", "主播三"}) {
            TextView shown = RealTouch.shown(strip, name);
            int[] at = new int[2];
            shown.getLocationInWindow(at);
            assertTrue(name, at[0] + shown.getWidth() <= stripAt[0] + strip.getWidth());
        }
        // The first anchor's state text appears inside the strip.
        assertTrue(RealTouch.shown(strip, "直播中") != null);
    }

    /** A pull-down on the square shows its header's blue shape. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPullDownShowsTheHeadersShape() throws Exception {
        // NATIVE graphics mode makes drawing produce real pixels, so the bitmap read below has
        // actual colours.
        LiveSquareFragment square = showSquare(answers.getRoot());
        TabLayout tabs = square.getView().findViewById(R.id.tl_category);
        await(() -> tabs.getTabCount() == 2);
        View window = square.getActivity().getWindow().getDecorView();
        RealTouch.pullDown(square.getView().findViewById(R.id.srl_refresh), 300, false);

        Rect seen = new Rect();
        // After the pull, the refresh animation view must have a visible global rectangle of
        // non-zero height; that rectangle also gives the point to sample.
        assertTrue(square.getView().findViewById(R.id.lav_refresh).getGlobalVisibleRect(seen) && seen.height() > 0);
        // The whole decor view is drawn into an ARGB bitmap of the window's size. The global
        // coordinates in seen are then used directly as bitmap coordinates.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        int centre = picture.getPixel(seen.centerX(), seen.centerY());
        // The centre pixel must be strongly blue (blue above 200) with little red (below 80). The
        // pixel's hex value is the failure message.
        assertTrue(Integer.toHexString(centre), Color.blue(centre) > 200 && Color.red(centre) < 80);
    }
}
