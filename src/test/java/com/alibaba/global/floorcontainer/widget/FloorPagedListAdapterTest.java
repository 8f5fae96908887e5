/*
 * Builds a FloorPagedListAdapter with a LoadCallback that does nothing and sets the before-state
 * to LOADING, so a loading row sits at position 0. It then submits a PagedList built from two
 * floors with direct executors. The expected item count is 3: the row plus two floors. A single
 * insert event is expected at position 1 covering 2 items, and getItem(1) should be the first
 * floor, since the row shifts floor positions by one.
 */
package com.alibaba.global.floorcontainer.widget;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.global.floorcontainer.vm.FloorViewModel;
import com.alibaba.global.floorcontainer.vo.NetworkState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A paged list of floors under the loading row shown above it. */
@RunWith(RobolectricTestRunner.class)
public class FloorPagedListAdapterTest {

    @Test
    public void floorsArriveBelowTheBeforeLoadingRow() {
        // Empty callbacks, so nothing here triggers more paging.
        FloorAdapter.LoadCallback load = new FloorAdapter.LoadCallback() {
            @Override public void loadInitial(boolean force) {}
            @Override public void loadAfter(boolean force) {}
            @Override public void loadBefore(boolean force) {}
        };
        FloorPagedListAdapter adapter = new FloorPagedListAdapter(new FloorAdapterHelper(load), load);
        // Set before the list arrives, so the loading row already occupies position 0 when the
        // floors are inserted.
        adapter.setBeforeState(NetworkState.LOADING);
        List<int[]> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });
        List<FloorViewModel> floors = Arrays.<FloorViewModel>asList(
                new FloorContainerViewTest.TextFloor("一楼"), new FloorContainerViewTest.TextFloor("二楼"));
        // loadInitial returns both floors from position 0, and loadRange returns an empty list, so
        // no further page follows.
        PagedList<FloorViewModel> list = new PagedList.Builder<>(new PositionalDataSource<FloorViewModel>() {
            @Override
            public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<FloorViewModel> callback) {
                callback.onResult(floors, 0);
            }

            @Override
            public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<FloorViewModel> callback) {
                callback.onResult(Collections.<FloorViewModel>emptyList());
            }
        }, new PagedList.Config.Builder().setPageSize(10).setEnablePlaceholders(false).build())
                .setNotifyExecutor(Runnable::run).setFetchExecutor(Runnable::run).build();

        adapter.submitFloorList(list);

        assertEquals(3, adapter.getItemCount());
        assertEquals(1, inserted.size());
        // The insert starts at position 1 because the loading row holds position 0.
        assertEquals(1, inserted.get(0)[0]);
        assertEquals(2, inserted.get(0)[1]);
        // Adapter position 1 maps to index 0 of the floors.
        assertEquals(floors.get(0), adapter.getItem(1));
    }
}
