/*
 * Checks that LeaguerReturnPayDetailActivity_ builds its list from the response data passed in its
 * intent, with no network answers set up. The fee helper makes one fee line. The first test passes
 * two lines and a total. The second passes no data and presses the top bar's right button.
 */
package com.taobao.quatavio.leaguer.activity;

// Needs the manifest entry of LeaguerReturnPayDetailActivity_ and the layouts
// activity_leaguer_return_detail (top_bar, refresh_list), view_leaguer_return_pay_header (tv_point)
// and item_leaguer_return_pay (title, point_count, detail, line).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.business.datamanager.GetReturnInfoService;
import com.taobao.quatavio.leaguer.business.datatype.ClearFeeDetailModel;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.leaguer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The clearing-fee screen ({@code LeaguerReturnPayDetailActivity}) lists the passed fee lines under a header with the total in yuan. */
@RunWith(RobolectricTestRunner.class)
public class LeaguerReturnPayDetailActivityTest {

    /**
     * Builds a fee line whose description is its name plus a fixed suffix; itemFee takes the
     * amount in fen.
     */
    private static ClearFeeDetailModel fee(String name, float fen) {
        ClearFeeDetailModel m = new ClearFeeDetailModel();
        m.itemName = name;
        m.itemDesc = name + "说明";
        m.itemFee = fen;
        return m;
    }

    @Test
    public void listsTheFeesUnderTheTotalInYuan() {
        GetReturnInfoService.GetReturnInfoResponseData data = new GetReturnInfoService.GetReturnInfoResponseData();
        // Expected in the header as 25.5, which is 2550 divided by 100; the two lines below, 2000
        // and 550, add up to it.
        data.totalClearFee = 2550;
        data.clearFeeDetail = new ArrayList<>();
        data.clearFeeDetail.add(fee("手续费", 2000));
        data.clearFeeDetail.add(fee("工本费", 550));
        // The response data travels in the intent through the generated builder, so the page has
        // it at setup without any request.
        Intent intent = LeaguerReturnPayDetailActivity_.intent(RuntimeEnvironment.getApplication())
                .cardNo("C001").responseData(data).get();

        LeaguerReturnPayDetailActivity_ activity =
                Robolectric.buildActivity(LeaguerReturnPayDetailActivity_.class, intent).setup().get();

        TopBar topBar = activity.findViewById(R.id.top_bar);
        assertEquals("清算费用明细", topBar.getTvTitle().getText().toString());
        ListView list = activity.findViewById(R.id.refresh_list);
        // one header plus the two fee lines
        assertEquals(3, list.getAdapter().getCount());
        // findViewById on the list reaches into the header view, where the total is shown.
        TextView total = list.findViewById(R.id.tv_point);
        assertTrue(total.getText().toString(), total.getText().toString().contains("25.5"));
    }

    /** Opened without fee data, the page stays empty and its rules button does nothing. */
    @Test
    public void theRulesButtonWithoutFeeDataLeavesThePageOpen() {
        Intent intent = LeaguerReturnPayDetailActivity_.intent(RuntimeEnvironment.getApplication())
                .cardNo("C001").get();

        LeaguerReturnPayDetailActivity_ activity =
                Robolectric.buildActivity(LeaguerReturnPayDetailActivity_.class, intent).setup().get();
        TopBar topBar = activity.findViewById(R.id.top_bar);
        // Pressed with no response data; the page must stay open.
        topBar.getTvRightParent().performClick();

        assertFalse(activity.isFinishing());
        // A count of 1 is the header alone, with no fee lines.
        assertEquals(1, ((ListView) activity.findViewById(R.id.refresh_list)).getAdapter().getCount());
    }
}
