package com.taobao.shoppingstreets.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mall channel's goods screen shows the channel's title and asks for the mall's goods. */
@RunWith(RobolectricTestRunner.class)
public class InstantCommondityActivityTest {

    @Test
    public void showsTheChannelAndQueriesItsMall() {
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstantCommondityActivity.class)
                .putExtra("mall_id_key", 5L).putExtra("title_key", "美食频道").putExtra("channel_key", "food");
        InstantCommondityActivity activity =
                Robolectric.buildActivity(InstantCommondityActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(activity.getWindow().getDecorView(), "美食频道"));
        boolean found = false;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.taobao.xlife.getmjitemswithtags".equals(r.apiName)
                    && "5".equals(r.params.get("mallId")) && "food".equals(r.params.get("channel"))) {
                found = true;
            }
        }
        assertTrue(String.valueOf(Mtop.sent()), found);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
