/*
 * Puts one search hit into the adapter after clearData and inflates its row, to check that the
 * list shows it.
 */
package com.taobao.quatavio.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The indoor search list shows the shops of a picked type, also after an earlier search was cleared. */
@RunWith(RobolectricTestRunner.class)
public class IndoorSearchListAdapterTest {

    @Test
    public void showsTypeResultsAfterTheListWasCleared() {
        IndoorSearchListAdapter adapter = new IndoorSearchListAdapter(RuntimeEnvironment.getApplication(), true);
        // Clearing first is the case under test: the type results must still show after the list
        // was emptied.
        adapter.clearData();

        IndoorSearchResult shop = new IndoorSearchResult();
        shop.mBrandId = "brand-1";
        shop.mName = "Coffee";
        shop.mAddress = "F1";
        List<IndoorSearchResult> results = new ArrayList<>();
        results.add(shop);
        adapter.notifyListByType(R.drawable.indoor_search_input_icon, results);

        // A null convertView makes the adapter build a fresh row under a throwaway FrameLayout
        // parent, and that row's name view should then hold "Coffee".
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));

        assertEquals(1, adapter.getCount());
        assertEquals("Coffee", ((TextView) row.findViewById(R.id.indoor_pos_name)).getText().toString());
    }
}
