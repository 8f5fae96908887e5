/*
 * Runs init, checks which class the loader gives for the "SaveAllImage" native name, and builds a
 * FragmentActivity as the top screen. It then calls saveAllImage and waits for a failure. The Mtop
 * request log is cleared before the call, and only the last request sent is checked, so earlier
 * requests do not count.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.android.abilityidl.ability.SaveAllImageSaveParams;
import com.quanoto.android.abilityidl.ability.SaveAllImagesaveFailure;
import com.alibaba.ability.MegaNativeAbilityLoader;
import com.quanoto.android.megability_multi_image_kit.MJSaveAllImageAbility;
import com.quanoto.android.megability_kit.MegaInitTask;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Native code saves a share poster through the SaveAllImage ability: it asks the gateway for the page's short link and, with no answer, reports a failure. */
@RunWith(RobolectricTestRunner.class)
public class MegaSaveAllImageTest {

    @Test
    public void posterWithoutAShortLinkFails() throws Exception {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // Confirms that MJSaveAllImageAbility is the class bound to this name, so the checks below
        // exercise that class.
        assertTrue(MegaNativeAbilityLoader.load("SaveAllImage", "native") instanceof MJSaveAllImageAbility);
        Robolectric.buildActivity(FragmentActivity.class).setup();
        Mtop.clearSent();
        // Copy-on-write, because the failure may be added off the test thread while the loop reads
        // the list.
        final List<SaveAllImagesaveFailure> failures = new CopyOnWriteArrayList<>();
        HashMap<String, Object> data = new HashMap<>();
        data.put("url", "https://example.com/mall/poster?id=7");
        // Only "url" is set; it is the address expected in the gateway request below.
        SaveAllImageSaveParams params = new SaveAllImageSaveParams(data);

        MegaSaveAllImage.createInstance().saveAllImage(params, new IMegaSaveAllImageEvents() {
            @Override
            public void onFailure(SaveAllImagesaveFailure result) {
                failures.add(result);
            }
        });
        // Up to 100 rounds of 20 ms (2 s). Each round also runs the tasks posted to the main
        // looper, which run only when the looper is idled.
        for (int i = 0; i < 100 && failures.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<Mtop.SentRequest> sent = Mtop.sent();
        // The short-link request must be the last one sent, and it must carry the poster URL
        // unchanged.
        assertEquals("mtop.taobao.mos.short.create", sent.get(sent.size() - 1).apiName);
        assertEquals("https://example.com/mall/poster?id=7", sent.get(sent.size() - 1).params.get("url"));
        assertEquals(1, failures.size());
        // Cleared again so the recorded requests do not reach later tests.
        Mtop.clearSent();
    }
}
