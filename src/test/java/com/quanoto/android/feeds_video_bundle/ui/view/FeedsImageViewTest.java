/*
 * Checks that FeedsImageView, given a list of pictures, shows them in a ViewPager2 that moves
 * forward one page per three seconds of main-looper time and then holds on the last page. It also
 * checks that binding a new list to the same view reuses its single pager and resets the counter
 * text. Both tests lay the view out in a bare Activity and advance time by idling Robolectric's
 * main looper, so no real waiting happens.
 */
package com.quanoto.android.feeds_video_bundle.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.quanoto.android.feeds_video_bundle.model.VideoListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A feed's picture carousel (its AutoScrollHandler) turns to the next picture every 3 seconds once
 * shown, and stops on the last one.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsImageViewTest {

    /**
     * Depth-first pre-order search that returns the root itself when it already matches, else the
     * first match among the children in order, else null. When several views match, the earliest
     * one wins, so the TextView lookups below rely on the counter being the first TextView in the
     * tree.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void turnsEveryThreeSecondsUntilTheLastPicture() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<VideoListData.Pic> pics = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            VideoListData.Pic pic = new VideoListData.Pic();
            pic.setUrl("https://img.example.com/feed/" + i + ".jpg");
            pics.add(pic);
        }
        // The carousel is built and filled before it is attached, so any timer it starts sees the
        // three pictures from the start.
        FeedsImageView carousel = new FeedsImageView(page);
        carousel.initData(pics);
        // A fixed 720 by 720 size gives the pager a real area to lay out pages in.
        page.setContentView(carousel, new ViewGroup.LayoutParams(720, 720));
        // Runs everything already posted to the main looper, such as layout and adapter binding,
        // before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = find(carousel, ViewPager2.class);
        assertEquals(0, pager.getCurrentItem());

        // 3100 ms passes the first three-second mark with 100 ms to spare, so the turn from page 0
        // to page 1 has surely run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());
        // The clock now stands at 6100 ms, just past the second three-second mark, so page 2 is
        // current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, pager.getCurrentItem());
        TextView counter = find(carousel, TextView.class);
        // The counter is 1-based: page index 2 of three pictures reads "3/3".
        assertEquals("3/3", counter.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The clock reaches 9100 ms, past a third mark, yet the page stays at index 2, so the
        // carousel does not wrap back to the first picture.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aReboundCarouselKeepsOnePagerAndShowsTheNewCount() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FeedsImageView carousel = new FeedsImageView(page);
        List<VideoListData.Pic> first = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            VideoListData.Pic pic = new VideoListData.Pic();
            pic.setUrl("https://img.example.com/feed/a" + i + ".jpg");
            first.add(pic);
        }
        carousel.initData(first);
        page.setContentView(carousel, new ViewGroup.LayoutParams(720, 720));
        shadowOf(Looper.getMainLooper()).idle();

        List<VideoListData.Pic> second = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            VideoListData.Pic pic = new VideoListData.Pic();
            pic.setUrl("https://img.example.com/feed/b" + i + ".jpg");
            second.add(pic);
        }
        // Rebinding happens while the view is attached and already showing the first list of
        // three.
        carousel.initData(second);
        shadowOf(Looper.getMainLooper()).idle();

        // Only direct children are counted, so a second pager added next to the first would raise
        // this above 1.
        int pagers = 0;
        for (int i = 0; i < carousel.getChildCount(); i++) {
            if (carousel.getChildAt(i) instanceof ViewPager2) {
                pagers++;
            }
        }
        assertEquals(1, pagers);
        // "1/2" shows that rebinding both resets the position to the first picture and uses the
        // new count of two.
        assertEquals("1/2", find(carousel, TextView.class).getText().toString());
    }
}
