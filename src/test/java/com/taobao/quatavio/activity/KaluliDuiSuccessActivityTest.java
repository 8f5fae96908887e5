/*
 * Builds an ExchangeIngotsResult with one exchange record and one goods item and passes it, with a
 * mall id, to the success screen. The test checks that the summary is the formatted string of the
 * four amounts, that the goods list is visible, and that the grid's single cell shows the trade
 * price with the 元宝 suffix. A real tap on 返回 must then finish the activity.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for KaluliDuiSuccessActivity, the layouts activity_kaluli_dui (lt_list,
// tv_text, id_gridView, l_instant_more, tv_open, iv_back) and item_kaluli_coupon, and the string
// kaluli_dui_success_text.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.business.datatype.ExchangeIngotsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** After trading calories for ingots the result shows the amounts and the goods the ingots can buy, and 返回 closes it. */
@RunWith(RobolectricTestRunner.class)
public class KaluliDuiSuccessActivityTest {

    @Test
    public void showsTheExchangeAndTheGoods() {
        // The four amounts feed the summary format in this order: calorieAmount 300, ingotAmount
        // 3, ingotExchanged 5, ingotBound 10, the same order as the arguments in the assertion
        // below.
        ExchangeIngotsResult result = new ExchangeIngotsResult();
        result.data = new ExchangeIngotsResult.CalorieExchangeModel();
        result.data.calorieAmount = 300;
        result.data.ingotAmount = 3;
        result.data.ingotExchanged = 5;
        result.data.ingotBound = 10;
        // Only tradePrice is checked in the cell, where "20" must read "20元宝"; oriPrice 30 is set
        // but not asserted.
        ExchangeIngotsResult.IngotsModel item = new ExchangeIngotsResult.IngotsModel();
        item.itemName = "咖啡券";
        item.tradePrice = "20";
        item.oriPrice = "30";
        result.itemlist = new ArrayList<>();
        result.itemlist.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaluliDuiSuccessActivity.class)
                .putExtra(KaluliDuiSuccessActivity.ITEM_KEY, result)
                .putExtra(KaluliDuiSuccessActivity.MALL_ID, 12L);
        KaluliDuiSuccessActivity activity =
                Robolectric.buildActivity(KaluliDuiSuccessActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.kaluli_dui_success_text, 300, 3, 5, 10),
                ((TextView) activity.findViewById(R.id.tv_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lt_list).getVisibility());
        GridView grid = activity.findViewById(R.id.id_gridView);
        assertEquals(1, grid.getAdapter().getCount());
        // With a null convertView the adapter builds a fresh cell, so its text can be read without
        // the grid laying out its children.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("20元宝", ((TextView) cell.findViewById(R.id.t_immediate_price)).getText().toString());

        // 返回 can be seen and a touch on it closes the result
        TextView back = activity.findViewById(R.id.iv_back);
        // Idling lets layout run so the button has a height before its visibility is checked and
        // before the tap aims at its centre.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("返回", back.getText().toString());
        assertTrue(back.isShown() && back.getHeight() > 0);
        RealTouch.tap(back);
        assertTrue(activity.isFinishing());
    }
}
