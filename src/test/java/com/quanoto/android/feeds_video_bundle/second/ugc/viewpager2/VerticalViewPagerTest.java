/*
 * Drives touch interception on the pager's inner RecyclerView with synthetic down and move pairs,
 * measuring each distance in multiples of the device's touch slop. A second test compares the
 * plain ViewPager2, whose drags can be switched off with setUserInputEnabled. Both pagers are laid
 * out at 720x1280 with three full-size pages, so the inner list has room to scroll vertically.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc.viewpager2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The feed pager takes a drag for itself only when it is clearly vertical (dy above 1.2 times dx),
 * so sideways drags reach the page; it reports itself to accessibility as a pager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VerticalViewPagerTest {

    /**
     * Each call starts a fresh gesture: a down at (100,100), then a move 16 ms later offset by dx
     * and dy. Only the move's interception result is returned, because that is the point where a
     * drag is claimed or left.
     */
    private static boolean drag(RecyclerView list, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        list.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        return list.onInterceptTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
    }

    @Test
    public void onlyAClearlyVerticalDragIsTaken() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalViewPager pager = new VerticalViewPager(page);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View video = new View(parent.getContext());
                video.setLayoutParams(new RecyclerView.LayoutParams(720, 1280));
                return new RecyclerView.ViewHolder(video) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        page.setContentView(pager, new ViewGroup.LayoutParams(720, 1280));
        // Runs the main looper's posted work, including layout, so the list has laid-out pages
        // before the gestures arrive.
        shadowOf(Looper.getMainLooper()).idle();
        // Child 0 is the RecyclerView inside the pager, and events are sent straight to it rather
        // than through the pager.
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        // Scaled touch slop keeps every distance past the slop whatever the screen density, so
        // only the direction decides the result.
        float slop = ViewConfiguration.get(page).getScaledTouchSlop();

        // dy/dx = 2/3 ≈ 0.67, well under 1.2, so the drag stays with the page.
        assertFalse(drag(list, slop * 3, slop * 2));
        // dy/dx = 3.5/3 ≈ 1.17, just under 1.2, so even this mostly vertical drag is not taken.
        assertFalse(drag(list, slop * 3, slop * 3.5f));
        // dy/dx = 4/3 ≈ 1.33, above 1.2, so the pager claims the drag.
        assertTrue(drag(list, slop * 3, slop * 4));
        assertEquals(ViewPager2.class.getName(), list.getAccessibilityClassName());
    }

    @Test
    public void thePlainPagerTakesNoDragWhileUserInputIsOff() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager2 pager = new ViewPager2(page);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View video = new View(parent.getContext());
                video.setLayoutParams(new RecyclerView.LayoutParams(720, 1280));
                return new RecyclerView.ViewHolder(video) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        page.setContentView(pager, new ViewGroup.LayoutParams(720, 1280));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        float slop = ViewConfiguration.get(page).getScaledTouchSlop();

        // A purely vertical drag of four slops is taken while user input is on, and the same drag
        // is refused once it is turned off.
        assertTrue(drag(list, 0, slop * 4));
        pager.setUserInputEnabled(false);
        assertFalse(drag(list, 0, slop * 4));
    }
}
