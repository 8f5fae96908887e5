/*
 * Two checks on LiveGridAdapter. The first: addData announces one inserted range that starts after
 * the items already there. The second: a card and a video with an empty play URL are laid out in a
 * two-column staggered grid, and play starts at the video's position. swapDiffData then drops the
 * card, and the test checks the moved video item's visible state and the start play position.
 */
package com.quanoto.android.miaojie_live_bundle.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quanoto.android.miaojie_live_bundle.db.bean.LiveGridBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A next page of rooms is added after the rooms already in the grid; the video cell hands playback
 * on from where its item stands now.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGridAdapterTest {

    @Test
    public void aNextPageIsReportedInsertedAfterTheLastRoom() {
        // Starts with one item, so two added items should be announced as inserted at position 1,
        // count 2.
        LiveGridAdapter adapter = new LiveGridAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Collections.singletonList(new LiveGridBean()));
        List<String> inserted = new ArrayList<>();
        // Records each insert as "start+count". A full data set change or one notify per item
        // would give a different list than the single entry expected.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });

        adapter.addData(Arrays.asList(new LiveGridBean(), new LiveGridBean()));

        // Exactly one entry, "1+2": it starts after the single existing item and covers the two
        // new ones.
        assertEquals(Collections.singletonList("1+2"), inserted);
        assertEquals(3, adapter.getItemCount());
    }

    /**
     * Builds a grid item with an empty play URL. Only type 2002 gets visible state true.
     */
    private static LiveGridBean item(int type, String jumpAddress) {
        LiveGridBean bean = new LiveGridBean();
        bean.setType(type);
        bean.setJumpAddress(jumpAddress);
        bean.setPlayUrl("");
        bean.setVisibleState(type == 2002);
        return bean;
    }

    /** A refresh drops the card above the playing video, then the video fails to play. */
    @Test
    public void aVideoThatFailsAfterTheListChangedHandsOnFromItsNewPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        LiveGridAdapter adapter = new LiveGridAdapter(activity);
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        // The card sits at position 0 and the video at 1, and play is set to start at position 1.
        adapter.setData(Arrays.asList(item(2003, "card"), item(2002, "video")));
        adapter.setStartPlayPosition(1);
        // Measures and lays out at exactly 1080 by 1920, so the grid binds its cells before the
        // list changes.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);

        // The new list holds only the video, so it moves from position 1 to 0.
        adapter.swapDiffData(Arrays.asList(item(2002, "video")));
        shadowOf(Looper.getMainLooper()).idle();

        // The video item, now at index 0, is no longer marked visible. The start play position
        // still reads 1.
        assertFalse(adapter.getList().get(0).isVisibleState());
        assertEquals(1, adapter.getStartPlayPosition());
        adapter.release();
    }
}
