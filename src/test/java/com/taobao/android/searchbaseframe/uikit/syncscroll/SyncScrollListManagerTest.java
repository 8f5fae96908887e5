/*
 * Builds a coordinator root holding a 300-high top scroll view above a 50-row list, joins them
 * through the sync-scroll manager, and lays the root out at 1000 by 1000. It then feeds nested
 * pre-scrolls from the list. The asserts trace how much of each drag the stack consumes, where the
 * list's top lands and the arbiter's top offset.
 */
package com.taobao.android.searchbaseframe.uikit.syncscroll;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A drag in the bottom list first moves the whole stack (top, snap, list) up, then scrolls the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncScrollListManagerTest {

    @Test
    public void bottomDragMovesTheStackUpUntilTheListReachesTheTop() {
        // A fully set-up activity supplies the context for the coordinator, scroll view and
        // recycler.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestedCoordinatorLayout root = new NestedCoordinatorLayout(activity);
        ShrinkNestedScrollView top = new ShrinkNestedScrollView(activity);
        View topContent = new View(activity);
        // The minimum height and the fixed 300 layout height both make the top section 300 high,
        // which is why the list's top is 300 after layout.
        topContent.setMinimumHeight(300);
        top.addView(topContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        root.addView(top, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView bottom = new RecyclerView(activity);
        bottom.setLayoutManager(new LinearLayoutManager(activity));
        bottom.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Fifty rows of 100 give 5000 pixels of content, far more than the 1000-high root,
                // so the list has content of its own to scroll once the stack stops moving.
                return 50;
            }
        });
        // The manager is built for the bottom list and installed on the root before measuring, so
        // layout already places the list under the top section.
        SyncScrollListManager manager = SyncScrollListManager.create(bottom, null).install(root);
        manager.setHide(false);
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 1000);
        // Idling the main looper runs work posted during install and layout before positions are
        // read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(300, bottom.getTop());

        int[] consumed = new int[2];
        // A vertical touch nested scroll is started first so the following pre-scrolls are offered
        // to the list's parents.
        bottom.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        bottom.dispatchNestedPreScroll(0, 100, consumed, null, ViewCompat.TYPE_TOUCH);
        // The whole first drag of 100 goes to the stack: the top offset moves from 0 to -100 and
        // the list's top from 300 to 200.
        assertEquals(100, consumed[1]);
        assertEquals(-100, manager.getArbiter().getTopOffset());
        assertEquals(200, bottom.getTop());

        // Only the 200 left are taken by the stack; the rest is the list's own scroll.
        consumed = new int[2];
        bottom.dispatchNestedPreScroll(0, 500, consumed, null, ViewCompat.TYPE_TOUCH);
        assertEquals(200, consumed[1]);
        // After this drag the stack is at its limit: the offset of -300 equals minus the top
        // section's height, and the list's top sits at the root's top.
        assertEquals(0, bottom.getTop());
        assertEquals(-300, manager.getArbiter().getTopOffset());
    }
}
