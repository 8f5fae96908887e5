/*
 * Robolectric test of a shop's news list. A helper builds the fragment through
 * FreshListFragment_.builder() and adds it synchronously. It then binds a mall detail result whose
 * poi id is 42 and whose fresh things are the given items, and drains the main looper. The test
 * shows one fragment with no news and one with a single item, and compares the visibility of the
 * list and the empty view.
 */
package com.taobao.quatavio.fragment;

// Needs the layout fragment_new_shop_fresh_list (list as an AutoLoadListView, empty_view).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.business.datatype.MallDetailInfo;
import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** A shop's news list shows its news, and the empty notice when the shop has none. */
@RunWith(RobolectricTestRunner.class)
public class FreshListFragmentTest {

    private static FreshListFragment show(FragmentActivity host, FreshThingsInfo... news) {
        FreshListFragment list = FreshListFragment_.builder().build();
        // commitNow adds the fragment at once, so it has its view before bind runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        MallDetailResult result = new MallDetailResult();
        result.data = new MallDetailInfo();
        result.data.poiInfo = new MallListInfo.MallItemInfo();
        result.data.poiInfo.id = 42L;
        // Copies the varargs into a mutable list; calling with no items gives an empty list.
        result.data.freshThings = new ArrayList<>(Arrays.asList(news));
        list.bind(result);
        // Lets any work posted by bind finish before the caller reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void showsTheNewsOrTheEmptyNotice() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With no news the list must be GONE and the empty notice VISIBLE.
        FreshListFragment empty = show(host);
        assertEquals(View.GONE, empty.listView.getVisibility());
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());

        // The item has just an id, an empty user and a description.
        FreshThingsInfo item = new FreshThingsInfo();
        item.id = 7L;
        item.userDO = new UserInfo();
        item.feedDesc = "新店开业";
        // A second fragment is added to the same host; each call to show returns its own instance,
        // so the checks on "empty" and "some" do not interfere.
        FreshListFragment some = show(host, item);
        assertEquals(View.VISIBLE, some.listView.getVisibility());
        assertEquals(View.GONE, some.emptyView.getVisibility());
    }
}
