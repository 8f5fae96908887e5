/*
 * One test covers both halves of a scan. The start is checked on the intent the top activity
 * launches. The answer comes back as a broadcast that the scan call is listening for. The main
 * looper is idled after the dispatch so the delivery runs before the list is read.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quanoto.android.abilityidl.ability.BroadcastDispatchEventParams;
import com.quanoto.android.abilityidl.ability.ScanParams;
import com.quanoto.android.abilityidl.ability.ScanResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Native code asks the scan ability for a scan: the top screen opens the app's scanner page in ability mode, and the page's result reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class MegaScanTest {

    @Test
    public void scanOpensTheScannerPageAndHandsBackTheCode() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // This activity is the top screen that starts the scanner page.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        final List<String> codes = new ArrayList<>();
        MegaScan.createInstance().scan(ScanParams.createInstanceOrNull(), new IMegaScanEvent() {
            @Override
            public void onSuccess(ScanResult result) {
                codes.add(result.codeResult);
            }
        });

        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("miaojie://common/scan", next.getDataString());
        // getBooleanExtra falls back to false here, so a missing extra fails the check the same
        // way a false one does.
        assertEquals(true, next.getBooleanExtra("isSCanAbilityMode", false));

        // the scanner page hands its code back on the broadcast ability
        BroadcastDispatchEventParams scanned = BroadcastDispatchEventParams.createInstanceOrNull("ScanResultBroadCastEvent");
        Map<String, Object> detail = new HashMap<>();
        // The scanned code travels in the detail map under "resultStr" and reaches onSuccess as
        // codeResult.
        detail.put("resultStr", "6901234567894");
        scanned.detail = detail;
        MegaBroadcast.createInstance().dispatchEvent(scanned, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing the list's text checks both that exactly one code arrived and that it is
        // unchanged.
        assertEquals("[6901234567894]", codes.toString());
    }
}
