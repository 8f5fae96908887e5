package com.taobao.shoppingstreets.ui.view.viewpagermj.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.widget.ugc.UgcAdapter;
import com.taobao.quatavio.widget.ugc.UgcDataModel;
import com.taobao.shoppingstreets.ui.view.viewpagermj.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** A page adapter serves one pager at a time: handing it to a second pager while the first holds it fails. */
@RunWith(RobolectricTestRunner.class)
public class ViewStateAdapterTest {

    @Test
    public void aSecondPagerIsRefused() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        final UgcAdapter adapter = new UgcAdapter(activity, activity, new HashMap<String, String>(), "Page_Immerse", 1L);
        new ViewPager2(activity).setAdapter(adapter);
        final ViewPager2 second = new ViewPager2(activity);

        assertThrows(IllegalArgumentException.class, () -> second.setAdapter(adapter));
    }

    @Test
    public void bufferedPagesAreReportedAsInserted() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        UgcAdapter adapter = new UgcAdapter(activity, activity, new HashMap<String, String>(), "Page_Immerse", 1L);
        final List<String> changes = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changes.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changes.add("changed " + positionStart + "+" + itemCount);
            }
        });

        adapter.addBuffer(Arrays.asList(new UgcDataModel(), new UgcDataModel()));
        adapter.pushBuffer();

        assertEquals(2, adapter.getItemCount());
        assertEquals(Arrays.asList("inserted 0+2"), changes);
    }
}
