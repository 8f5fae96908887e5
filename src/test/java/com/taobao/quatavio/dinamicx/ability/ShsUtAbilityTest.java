/*
 * Sends one exposure through the tracking ability and reads the recorded hits from the static
 * UTAnalytics list. The count before the call is taken first, since that list is static and can
 * already hold hits from other tests. The last hit is checked field by field, then an unknown
 * action with the same params must leave the count unchanged.
 */
package com.taobao.quatavio.dinamicx.ability;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The DX pages' tracking ability: an exposure goes to the tracker as event 2201 with its page, args and extras; an unknown action sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class ShsUtAbilityTest {

    /**
     * Wraps an action and its params into the ability's data and runs it with an empty callback,
     * as only the recorded hits matter here.
     */
    private static void track(String action, JSONObject params) {
        AKAbilityRuntimeContext context = new AKAbilityRuntimeContext();
        context.setContext(RuntimeEnvironment.getApplication());
        JSONObject data = new JSONObject();
        data.put("action", action);
        data.put("params", params);
        new ShsUtAbility.Builder().build(null).execute(new AKBaseAbilityData("shsUt", data), context, (type, result) -> { });
    }

    @Test
    public void exposureIsSentToTheTracker() {
        JSONObject params = new JSONObject();
        params.put("pageName", "Page_ShoppingStreet");
        params.put("arg1", "card_expose");
        params.put("arg2", "floor2");
        // arg3 is sent empty and is not checked among the hit's fields.
        params.put("arg3", "");
        JSONObject args = new JSONObject();
        args.put("itemId", "88");
        params.put("args", args);
        // Counts are compared relative to this start, so hits recorded earlier do not break the
        // check.
        int before = UTAnalytics.sentHits.size();

        track("exposure", params);

        assertEquals(before + 1, UTAnalytics.sentHits.size());
        // The newest hit is the last in the list.
        Map<String, String> hit = UTAnalytics.sentHits.get(UTAnalytics.sentHits.size() - 1);
        assertEquals("Page_ShoppingStreet", hit.get("PAGE"));
        assertEquals("2201", hit.get("EVENTID"));
        assertEquals("card_expose", hit.get("ARG1"));
        assertEquals("floor2", hit.get("ARG2"));
        // Entries of the args object come out as top-level keys of the hit, beside PAGE, EVENTID
        // and the args.
        assertEquals("88", hit.get("itemId"));

        // The same params under an unknown action "swipe" must add no hit.
        track("swipe", params);
        assertEquals(before + 1, UTAnalytics.sentHits.size());
    }
}
