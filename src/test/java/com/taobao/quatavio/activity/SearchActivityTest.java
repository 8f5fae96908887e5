package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.shoppingstreets.activity.ShoppingListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The mall search (here in the shop list that builds on it): tapping the field lists the history newest first, framed by its header and clear row. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private android.content.Context savedApp;

    @Before
    public void setUp() {
        savedApp = CommonApplication.application;
        if (savedApp == null) {
            CommonApplication.application = RuntimeEnvironment.getApplication();
        }
    }

    @After
    public void tearDown() {
        SharePreferenceHelper.getInstance().clearHistorySearch();
        CommonApplication.application = savedApp;
    }

    @Test
    public void tappingTheFieldShowsTheHistoryNewestFirst() {
        SharePreferenceHelper.getInstance().saveHistorySearchWords(new ArrayList<>(Arrays.asList("coffee", "shoes")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingListActivity.class);
        intent.putExtra("category_name_key", "全部");
        ShoppingListActivity activity = Robolectric.buildActivity(ShoppingListActivity.class, intent).setup().get();

        activity.findViewById(R.id.e_search_header_center_edit).performClick();

        ListView list = activity.findViewById(R.id.l_search_result_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_layout).getVisibility());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("搜索历史", text(list, 0, R.id.search_note));
        assertEquals("shoes", text(list, 1, R.id.search_store));
        assertEquals("coffee", text(list, 2, R.id.search_store));
        assertEquals("清除搜索记录", text(list, 3, R.id.search_clear_history));
    }

    private static String text(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
