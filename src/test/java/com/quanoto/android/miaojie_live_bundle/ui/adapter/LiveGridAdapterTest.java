package com.quanoto.android.miaojie_live_bundle.ui.adapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.miaojie_live_bundle.db.bean.LiveGridBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A next page of rooms is added after the rooms already in the grid. */
@RunWith(RobolectricTestRunner.class)
public class LiveGridAdapterTest {

    @Test
    public void aNextPageIsReportedInsertedAfterTheLastRoom() {
        LiveGridAdapter adapter = new LiveGridAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Collections.singletonList(new LiveGridBean()));
        List<String> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });

        adapter.addData(Arrays.asList(new LiveGridBean(), new LiveGridBean()));

        assertEquals(Collections.singletonList("1+2"), inserted);
        assertEquals(3, adapter.getItemCount());
    }
}
