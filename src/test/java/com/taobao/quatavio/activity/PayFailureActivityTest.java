/*
 * Opens the failure screen as if from the onsite cashier, with trade T2024. It checks the failure
 * text, the trade-number line and the button caption, then clicks the button. The screen must
 * start PayOnsiteNewActivity with from_where 3 and finish itself.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entries for PayFailureActivity and PayOnsiteNewActivity and the layout
// activity_pay_failure (pay_failure_topbar, order_detail_button, trade_no).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment failure screen says so, shows the order number and, opened from the cashier, goes back to it. */
@RunWith(RobolectricTestRunner.class)
public class PayFailureActivityTest {

    @Test
    public void showsTradeNoAndReturnsToTheOnsiteCashier() {
        // from_pos is the case under test; in it, the button with the order_detail_button id must
        // read 返回支付.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayFailureActivity.class)
                .putExtra(PayFailureActivity.from_where, PayFailureActivity.from_pos)
                .putExtra(PayFailureActivity.TRADE_NO, "T2024");
        PayFailureActivity activity = Robolectric.buildActivity(PayFailureActivity.class, intent).setup().get();

        assertNotNull(RealTouch.shown(activity.getWindow().getDecorView(), "支付失败"));
        TextView tradeNo = activity.findViewById(R.id.trade_no);
        assertEquals(View.VISIBLE, tradeNo.getVisibility());
        // The trade number is shown after the 订单号： prefix.
        assertEquals("订单号：T2024", tradeNo.getText().toString());
        assertEquals("返回支付", ((TextView) activity.findViewById(R.id.order_detail_button)).getText().toString());

        activity.findViewById(R.id.order_detail_button).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PayOnsiteNewActivity.class.getName(), next.getComponent().getClassName());
        // The started intent reuses the from_where key with the value 3; -1 is only the default
        // that would fail this check.
        assertEquals(3, next.getIntExtra(PayFailureActivity.from_where, -1));
        // After starting the cashier, the failure screen must be finishing.
        assertTrue(activity.isFinishing());
    }
}
