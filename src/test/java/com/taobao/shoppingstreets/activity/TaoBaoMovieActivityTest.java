package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of TaoBaoMovieActivity (and what its H5CommonActivity base needs).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The movie ticket page, opened with its page address as the mall's tool bar opens it, loads its own
 * links and hands a pay link's sign string to the pay app; a failed payment sends the page to its
 * failure address.
 */
@RunWith(RobolectricTestRunner.class)
public class TaoBaoMovieActivityTest {

    @Test
    public void onlyAPayLinkGoesToThePayAppAndAFailureLoadsTheFailurePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaoBaoMovieActivity.class)
                .putExtra("load_url_key", "https://movie.example/cinema?cinemaid=12");
        TaoBaoMovieActivity activity = Robolectric.buildActivity(TaoBaoMovieActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();

        assertFalse(activity.shouldOverrideUrlLoadingDelegate(activity.getH5Fragment().getWebView(),
                "https://movie.example/cinema?cinemaid=13"));
        assertTrue(activity.shouldOverrideUrlLoadingDelegate(activity.getH5Fragment().getWebView(),
                "https://o2o.shop.example/clmj/movie/pay.html?signStr=S1&unSuccessUrl=https://movie.example/fail"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alipay.mobilepay.android", pay.getAction());
        assertEquals("S1", pay.getStringExtra("order_info"));

        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.alipay.android.app.pay.ACTION_PAY_FAILED").putExtra("resultStatus", "4000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://movie.example/fail",
                shadowOf(activity.getH5Fragment().getWebView()).getLastLoadedUrl());
    }
}
