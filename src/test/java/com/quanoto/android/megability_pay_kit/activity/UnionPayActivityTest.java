/*
 * Builds UnionPayActivity from a VIEW intent with an orderInfo query, registers a result callback
 * before setup, and then runs the lifecycle. The last order recorded by UPPayAssistEx must be the
 * link's orderInfo. The callback must get exactly one answer, carrying UPPayAssistEx's request
 * code and a pay_result of cancel, and the screen must then finish.
 */
package com.quanoto.android.megability_pay_kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.quanoto.android.megability_pay_kit.callback.UnionPayActivityResultCallback;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The UnionPay screen: starts the payment with the link's orderInfo, hands the answer (unpaid) to
 * the waiting call and closes. Needs layout activity_union_pay.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionPayActivityTest {

    @Test
    public void paysTheLinkedOrderAndHandsTheUnpaidAnswerOn() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("miaojie://unionpay?orderInfo=TN20260101"));
        ActivityController<UnionPayActivity> controller = Robolectric.buildActivity(UnionPayActivity.class, intent);
        final List<String> answers = new ArrayList<>();
        // Set on the built but not yet created activity, so the callback is in place when setup
        // starts the payment and the answer comes back.
        controller.get().setUnionPayActivityResultCallback(new UnionPayActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                answers.add(requestCode + " " + data.getStringExtra("pay_result"));
            }
        });

        controller.setup();

        List<String> orders = UPPayAssistEx.getOrders();
        assertEquals("TN20260101", orders.get(orders.size() - 1));
        assertEquals(1, answers.size());
        assertEquals(UPPayAssistEx.REQUEST_CODE + " cancel", answers.get(0));
        assertTrue(controller.get().isFinishing());
    }
}
