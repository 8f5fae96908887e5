/*
 * Both tests drive the ScanMax ability through the broadcast ability, then idle the main looper so
 * the posted deliveries run before the assertions. The first test listens for the event that
 * switch_scan sends. The second stages a photo result in DataHolder under "intime_spsr" and fires
 * the event a taken photo sends. Each test undoes what it set up in a finally block.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.BroadcastEventResult;
import com.quanoto.android.abilityidl.ability.ScanMaxPicSearchFailure;
import com.quanoto.android.abilityidl.ability.ScanMaxTackPhotoParams;
import com.quanoto.android.common.utils.DataHolder;
import com.quanoto.android.abilityidl.ability.ScanMaxScanFuncParams;
import com.alibaba.ability.MegaNativeAbilityLoader;
import com.quanoto.android.megability_scan_max_kit.ScanAbility;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Native code switches the scan page to code scanning through the ScanMax ability: the scan page's broadcast "intime.scan.switch.scan" goes out. */
@RunWith(RobolectricTestRunner.class)
public class MegaScanMaxTest {

    @Test
    public void switchScanTellsTheScanPage() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // Confirms that ScanAbility is the class the loader gives for "ScanMax", so the checks
        // below exercise that class.
        assertTrue(MegaNativeAbilityLoader.load("ScanMax", "native") instanceof ScanAbility);
        final List<BroadcastEventResult> heard = new ArrayList<>();
        MegaBroadcast scanPage = MegaBroadcast.createInstance();
        // The listener is added before switch_scan is called, so it is in place when the event
        // goes out.
        scanPage.addEventListener("intime.scan.switch.scan", new IMegaBroadcastEvents() {
            @Override
            public void onEvent(BroadcastEventResult result) {
                heard.add(result);
            }
        });
        try {
            // Default params and no callback; only the broadcast is observed.
            MegaScanMax.createInstance().switch_scan(ScanMaxScanFuncParams.createInstanceOrNull(), null);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, heard.size());
            // The event name comes back inside the result's detail map under "eventName".
            assertEquals("intime.scan.switch.scan", heard.get(0).detail.get("eventName"));
        } finally {
            // Runs whether or not the assertions pass, so the listener is taken off in every case.
            scanPage.removeEventListener("intime.scan.switch.scan", null);
        }
    }

    @Test
    public void aPhotoWithEmptyCompressedDataIsReportedAsAFailure() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        final List<ScanMaxPicSearchFailure> failures = new ArrayList<>();
        // The failure listener is registered first; the staged data and the event follow.
        MegaScanMax.createInstance().picSearch_takePhoto(ScanMaxTackPhotoParams.createInstanceOrNull(),
                new IMegaScanMaxPicSearchEvent() {
                    @Override
                    public void onFailure(ScanMaxPicSearchFailure result) {
                        failures.add(result);
                    }
                });
        JSONObject data = new JSONObject();
        data.put("scanId", 1L);
        // An empty compressedData is the case that must turn into a failure.
        data.put("compressedData", "");
        // Staged before the dispatch, so it is in place when the event is handled.
        DataHolder.getInstance().setData("intime_spsr", data);
        try {
            // This form of dispatchEvent takes the event name directly and sends no detail.
            MegaBroadcast.createInstance().dispatchEvent("intime.scan.took.shoot.result", null);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, failures.size());
        } finally {
            // Clears the key again so the staged result does not carry into other tests.
            DataHolder.getInstance().setData("intime_spsr", null);
        }
    }
}
