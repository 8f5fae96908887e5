/*
 * Calls kvStorage, device and system APIs through one hub built after MegaInitTask, collecting
 * each call's answers into a fresh list. A key is stored and then cleared, and getItem then
 * returns a finished result with null data. The listed APIs that the kits do not provide must each
 * answer exactly once with NOT_FOUND.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every API that the hub's map lists for the device, system and kvStorage abilities answers a page:
 * kvStorage.clear empties the business's values, and the APIs the kits lack answer not available.
 */
@RunWith(RobolectricTestRunner.class)
public class HubListedApisAnswerTest {

    /**
     * Returns a new list per call, so each assertion sees only that call's answers.
     */
    private static List<ExecuteResult> call(AbilityHubAdapter hub, String ability, String api, Map<String, Object> params) {
        final List<ExecuteResult> answers = new ArrayList<>();
        hub.asyncCall(ability, api, new AbilityContext(), params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        });
        return answers;
    }

    @Test
    public void eachListedApiAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("other", "miaojie").withContext(app));
        Map<String, Object> item = new HashMap<>();
        item.put("bizID", "shop");
        item.put("key", "k");
        item.put("value", "v");
        // Stores a value first, so that the clear below has something to remove.
        call(hub, "kvStorage", "setItem", item);

        assertEquals(1, call(hub, "kvStorage", "clear", item).size());
        // After clear, getItem finishes with status 0 and null data, instead of returning the old
        // value.
        assertEquals("[FinishResult(status=0, type=result, data=null)]", call(hub, "kvStorage", "getItem", item).toString());
        // Names are given as ability.api pairs.
        String[] missing = {"device.getInfo", "device.getType", "device.getScreenType", "system.checkAppInstallStatus",
                "system.checkLocation", "system.isNFCReadingSupported", "system.isVoiceOverOn", "system.openAppSettings",
                "system.openNotificationSettings", "system.openLocationSettings", "system.requestNotificationSettings",
                "kvStorage.getAllKeys", "kvStorage.getCurrentInfo", "kvStorage.getCurrentInfoAndKeys"};
        for (String name : missing) {
            // The dot is escaped because split takes a regular expression, where a bare dot
            // matches any character.
            String[] parts = name.split("\\.");
            List<ExecuteResult> answers = call(hub, parts[0], parts[1], item);
            // The API name is the assertion message, so a failure shows which API did not answer.
            assertEquals(name, 1, answers.size());
            assertEquals(name, ErrorResult.StandardError.NOT_FOUND, ((ErrorResult) answers.get(0)).getCode());
        }
    }
}
