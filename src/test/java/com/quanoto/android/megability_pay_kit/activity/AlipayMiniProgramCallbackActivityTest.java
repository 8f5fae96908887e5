/*
 * Opens AlipayMiniProgramCallbackActivity through onCreate only, with or without a data URI, and
 * watches the pay plugin's listener. setUp registers a listener through UnifyPayPlugin.O00oOooO
 * and O000000o on the application, and that listener records each report as its code and info
 * joined by a space. The first test expects the link's errCode and errStr to arrive unchanged and
 * the screen to finish. The second expects no report, one toast and still a finish.
 */
package com.quanoto.android.megability_pay_kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen the Alipay mini program returns to after a payment: it hands the result of its link
 * to the pay plugin's listener and closes. Needs its manifest entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayMiniProgramCallbackActivityTest {

    /**
     * The listener fills this list, and JUnit's new instance for each test keeps one test's
     * reports out of the other's.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        UnifyPayPlugin.O00oOooO(RuntimeEnvironment.getApplication()).O000000o(new UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String resultInfo) {
                results.add(resultCode + " " + resultInfo);
            }
        });
    }

    private AlipayMiniProgramCallbackActivity open(Uri data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlipayMiniProgramCallbackActivity.class);
        intent.setData(data);
        // Only create runs, so the results and finishing checks reflect what onCreate alone does.
        return Robolectric.buildActivity(AlipayMiniProgramCallbackActivity.class, intent).create().get();
    }

    @Test
    public void theResultOfTheLinkReachesThePayListenerAndTheScreenCloses() {
        AlipayMiniProgramCallbackActivity activity = open(Uri.parse("miaojie://alipaycallback?errCode=1000&errStr=cancel"));

        assertEquals("[1000 cancel]", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutALinkNothingIsReportedAndTheScreenStillCloses() {
        AlipayMiniProgramCallbackActivity activity = open(null);

        assertTrue(results.isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
