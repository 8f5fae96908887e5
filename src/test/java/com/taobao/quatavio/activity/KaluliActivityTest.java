/*
 * Runs the calorie screen under Robolectric, with Mtop's answers property and sent-request log
 * cleared before each test. One test checks only the title and that a getHistoricalData4City
 * request went out. The other points Mtop at a folder of canned answers holding one day of
 * history. It polls the main looper until the pager shows 前一天, then taps that button and 后一天 with
 * real touch events and checks the pager's current item after each tap.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The calorie screen opens under its title and asks for the city's calorie history; 前一天 and 后一天 page between today and the days it holds. */
@RunWith(RobolectricTestRunner.class)
public class KaluliActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Depth-first search that returns the first visible TextView whose text equals the given text
     * and that has been laid out (height above zero). Requiring a height means touch can aim at a
     * real centre; it returns null when nothing matches.
     */
    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0 && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sends a down event and then an up event 50 ms later in event time, both at the view's centre
     * in window coordinates, through the root view. For example, a 200x80 view at (100,400) is
     * touched at (200,440).
     */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // the screen draws its frames for a second, so the pager's page slide ends
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty 16 ms steps advance the looper by about 960 ms, and drawing the tree at each step
        // lets the page slide finish before the caller reads getCurrentItem.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(frame);
        }
    }

    @Before
    public void setUp() {
        // Keeps one test's canned answers and recorded requests from leaking into the next test.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    /**
     * Like shown but without the height check, so it also matches text in views that have not been
     * laid out yet.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void opensAndAsksForItsData() {
        Activity activity = Robolectric.buildActivity(KaluliActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(shows(activity.getWindow().getDecorView(), "卡路里"));
        // The message carries the sent list, so a failure shows which requests did go out.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.taobao.taojie.getHistoricalData4City".equals(r.apiName)));
    }

    @Test
    public void previousAndNextDayLeadBetweenTodayAndItsHistory() throws Exception {
        // The file name pairs the API name with version 1.0, and its body gives one history entry
        // for the screen to page to.
        Files.write(new File(folder.getRoot(), "mtop.taobao.taojie.getHistoricalData4City_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"history\":[{\"id\":\"1\",\"cityId\":\"330100\",\"recordTimeStamp\":1796083200000,\"recordDate\":\"2026-12-01 10:00:00\","
                        + "\"calorieAmount\":320,\"cityName\":\"杭州\",\"cityRank\":5,\"beatPercentage\":80,\"ingotAmount\":3}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Activity activity = Robolectric.buildActivity(KaluliActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View previous = null;
        // Polls up to 300 times, about 3 seconds plus looper work, because the answer arrives off
        // the main thread; if 前一天 never appears, previous stays null and touch fails.
        for (int i = 0; i < 300 && previous == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            previous = shown(pager, "前一天");
            Thread.sleep(10);
        }
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        // The page that is current after loading is today; 前一天 must lower the index by one and 后一天
        // must bring it back.
        int today = pager.getCurrentItem();

        touch(previous);
        assertEquals(today - 1, pager.getCurrentItem());
        touch(shown(pager, "后一天"));
        assertEquals(today, pager.getCurrentItem());
    }
}

