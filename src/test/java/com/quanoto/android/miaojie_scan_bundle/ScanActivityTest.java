// Needs: manifest entry com.quanoto.android.miaojie_scan_bundle.ScanActivity; layout activity_new_scan (fl_mask, textureView, surfaceView, iv_scan_preview).
package com.quanoto.android.miaojie_scan_bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The scan page opened by the scan ability: the first decoded code goes back to the caller and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /**
     * Builds ScanActivity with isSCanAbilityMode set to true. A decoded result is fed straight
     * into the callback made for ScanType.SCAN_MA, bypassing the camera. The test expects the page
     * to finish with RESULT_OK and the code's text under "resultStr".
     */
    @Test
    public void aDecodedCodeIsReturnedToTheAbilityCaller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class);
        intent.putExtra("isSCanAbilityMode", true);
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();

        // The result carries one MaScanResult, so "6901234567890" is the first and only decoded
        // code the page can return.
        MaScanResult code = new MaScanResult();
        code.text = "6901234567890";
        MultiMaScanResult result = new MultiMaScanResult();
        result.maScanResults = new MaScanResult[]{code};
        ((com.quanoto.android.miaojie_scan_bundle.SimpleMaScanCallbackWithDecode)
                activity.makeScanResultCallback(ScanType.SCAN_MA)).onResultMa(result);
        // Idling runs anything the callback posted to the main thread before finishing and the
        // result are checked.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("6901234567890", shadow.getResultIntent().getStringExtra("resultStr"));
    }
}
