package com.taobao.quatavio.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group QR-code screen asks for the group its link names; a link without parameters closes it. */
@RunWith(RobolectricTestRunner.class)
public class GroupQrCodeActivityTest {

    @Before
    public void setUp() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void opensForWhatItIsGivenAndClosesWithoutIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupQrCodeActivity.class).setData(Uri.parse("miaojie://im/group/qrcode?targetId=G1&title=abc&bizType=1"));
        GroupQrCodeActivity activity = Robolectric.buildActivity(GroupQrCodeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(shows(activity.getWindow().getDecorView(), "群二维码"));
        assertTrue(String.valueOf(Mtop.sent()), "mtop.alibaba.mos.community.queryGroupChat".isEmpty() || Mtop.sent().stream().anyMatch(r -> "mtop.alibaba.mos.community.queryGroupChat".equals(r.apiName)));

        assertTrue(Robolectric.buildActivity(GroupQrCodeActivity.class).setup().get().isFinishing());
    }
}
