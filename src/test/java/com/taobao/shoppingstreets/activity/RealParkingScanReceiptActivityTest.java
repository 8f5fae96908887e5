package com.taobao.shoppingstreets.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parking receipt scanner shows the title and tips its caller passes. */
@RunWith(RobolectricTestRunner.class)
public class RealParkingScanReceiptActivityTest {

    @Test
    public void showsTheCallersTitleAndTip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealParkingScanReceiptActivity.class)
                .putExtra("NAV_TITLE", "扫小票停车").putExtra("TIP", "请对准小票二维码");
        RealParkingScanReceiptActivity activity =
                Robolectric.buildActivity(RealParkingScanReceiptActivity.class, intent).setup().get();

        View root = activity.getWindow().getDecorView();
        assertTrue(shows(root, "扫小票停车"));
        assertTrue(shows(root, "请对准小票二维码"));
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
