/*
 * Builds a LogisticChooseView over two providers inside a real Robolectric activity. It clicks the
 * second row of the view's list directly, with no row view, and checks that the listener gets that
 * provider and its position. The listener writes "name position" strings into a list, so a single
 * string in the list proves exactly one callback.
 */
package com.taobao.quatavio.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.OrderDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The bottom menu of logistics providers on the order confirmation: a tapped row reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogisticChooseViewTest {

    /**
     * Makes a provider with only a name and a fee set; every other field keeps its default.
     */
    private static OrderDetailInfo.LogisticsAndItemInfo.LogisticsInfo.LogisticsProviderInfo provider(String name, long fee) {
        OrderDetailInfo.LogisticsAndItemInfo.LogisticsInfo.LogisticsProviderInfo info =
                new OrderDetailInfo.LogisticsAndItemInfo.LogisticsInfo.LogisticsProviderInfo();
        info.logisticsProviderName = name;
        info.fee = fee;
        return info;
    }

    @Test
    public void tappingAProviderRowReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<OrderDetailInfo.LogisticsAndItemInfo.LogisticsInfo.LogisticsProviderInfo> providers = new ArrayList<>();
        providers.add(provider("Post", 0));
        providers.add(provider("Express", 1200));
        List<String> chosen = new ArrayList<>();
        LogisticChooseView view = new LogisticChooseView(activity, providers,
                (info, position) -> chosen.add(info.logisticsProviderName + " " + position));

        // The list is found by id in the popup's own view tree, so the menu never has to be shown.
        ListView list = (ListView) view.getWindowMenu().findViewById(R.id.listview);
        // Position 1 with id 1 is "Express", the second provider added, so the expected record is
        // "Express 1".
        list.performItemClick(null, 1, 1);

        assertEquals("[Express 1]", chosen.toString());
    }
}
