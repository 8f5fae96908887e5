/*
 * Builds a DiscountDescInfo with one rights note and two general notes and passes it to the coupon
 * notes screen as the DESC_DIS extra. It then checks that each list's adapter holds exactly that
 * many rows.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.DescItemsInfo;
import com.taobao.quatavio.business.DiscountDescInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The coupon notes screen lists the rights notes and the general notes it is given. */
@RunWith(RobolectricTestRunner.class)
public class PayCouponDesActivityTest {

    @Test
    public void listsTheNotes() {
        DiscountDescInfo info = new DiscountDescInfo();
        DescItemsInfo right = new DescItemsInfo();
        right.name = "满100减20";
        // This single rights note should become the only row of the coupon rule list.
        info.rightsNotes = new ArrayList<>(Arrays.asList(right));
        info.generalNotes = new DiscountDescInfo.GeneralNotes();
        info.generalNotes.notes = new ArrayList<>(Arrays.asList("不与其他优惠同享", "每人限用一次"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCouponDesActivity.class)
                .putExtra(PayCouponDesActivity.DESC_DIS, info);

        // setup runs create, start and resume, so both lists are filled by the time their adapters
        // are read.
        PayCouponDesActivity activity = Robolectric.buildActivity(PayCouponDesActivity.class, intent).setup().get();

        // One rights note gives one row in the coupon rule list.
        assertEquals(1, ((ListView) activity.findViewById(R.id.coupon_rule_listview)).getAdapter().getCount());
        // Two general notes give two rows in the general rule list.
        assertEquals(2, ((ListView) activity.findViewById(R.id.rule_listview)).getAdapter().getCount());
    }
}
