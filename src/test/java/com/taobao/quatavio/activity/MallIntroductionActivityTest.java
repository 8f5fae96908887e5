/*
 * Starts the mall info page with a mall detail in its intent and checks each text view against the
 * mall's fields, showing how the phone string is split and how the opening hours get their label.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for MallIntroductionActivity and the layout l_mall_introduction
// (tp_introduction_topbar, bg_mall_introduction_logo_img, t_phone_number_view, t_phone_text_view,
// t_address_text_view, t_time_text_view).

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallDetailResult2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mall info page shows the mall it is given: two phone numbers, address and opening hours. */
@RunWith(RobolectricTestRunner.class)
public class MallIntroductionActivityTest {

    @Test
    public void showsTheGivenMall() {
        MallDetailResult2.MallInfoDetail mall = new MallDetailResult2.MallInfoDetail();
        mall.name = "西湖商城";
        // Two numbers joined by a comma: the first goes to t_phone_text_view and the second to
        // t_phone_number_view.
        mall.phone = "0571-111,0571-222";
        mall.address = "湖滨路1号";
        mall.openTime = "10:00-22:00";
        // The mall travels under the mall_name_key extra, the key the page reads it from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallIntroductionActivity.class)
                .putExtra("mall_name_key", mall);
        MallIntroductionActivity activity =
                Robolectric.buildActivity(MallIntroductionActivity.class, intent).setup().get();

        assertEquals("0571-111", text(activity, R.id.t_phone_text_view));
        assertEquals("0571-222", text(activity, R.id.t_phone_number_view));
        assertEquals("湖滨路1号", text(activity, R.id.t_address_text_view));
        // The hours view shows the mall_message_time_txt string followed directly by the opening
        // time.
        assertEquals(activity.getString(R.string.mall_message_time_txt) + "10:00-22:00",
                text(activity, R.id.t_time_text_view));
    }

    private static String text(MallIntroductionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
