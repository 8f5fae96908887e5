/*
 * Starts MegaAlertActivity with an intent carrying the alert parameters as a map, then checks that
 * the title, content and confirm text are shown and that the cancel and other buttons are GONE
 * when the map gives no text for them.
 */
package com.quanoto.android.megability_alert_kit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * The alert screen of the alert ability shows the texts it is given and hides the parts it is not.
 * Needs res/layout/activity_mega_alert.xml and the manifest entry of MegaAlertActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MegaAlertActivityTest {

    @Test
    public void showsGivenTextsAndHidesMissingButtons() {
        // Only three keys are given; no text for the cancel or other button, which is what makes
        // those two hidden.
        HashMap<String, Object> alert = new HashMap<>();
        alert.put("title", "领取成功");
        alert.put("content", "优惠券已放入卡包");
        alert.put("confirmButtonText", "知道了");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MegaAlertActivity.class);
        // The map is passed as a Serializable extra under "alertParams", next to a "popId" string.
        intent.putExtra("alertParams", alert);
        intent.putExtra("popId", "pop-1");

        // setup() takes the activity through create, start and resume, so its views are bound
        // before the lookups.
        MegaAlertActivity activity = Robolectric.buildActivity(MegaAlertActivity.class, intent).setup().get();

        TextView title = activity.findViewById(com.quanoto.android.megability_alert_kit.R.id.tv_title);
        TextView text = activity.findViewById(com.quanoto.android.megability_alert_kit.R.id.tv_text);
        TextView confirm = activity.findViewById(com.quanoto.android.megability_alert_kit.R.id.btn_confirm);
        TextView cancel = activity.findViewById(com.quanoto.android.megability_alert_kit.R.id.btn_cancel);
        TextView other = activity.findViewById(com.quanoto.android.megability_alert_kit.R.id.btn_other);
        assertEquals("领取成功", title.getText().toString());
        assertEquals("优惠券已放入卡包", text.getText().toString());
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals("知道了", confirm.getText().toString());
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(View.GONE, other.getVisibility());
    }
}
