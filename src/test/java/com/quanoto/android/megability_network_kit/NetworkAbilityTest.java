/*
 * Installs the hubs, confirms that the loader maps "Network" in the native namespace to
 * NetworkAbility, and then calls it the way a page would. The call goes through an
 * AbilityHubAdapter built for a web page environment, with the application as its context. The
 * answer must arrive before asyncCall returns, because the list is checked straight after. The
 * data is compared with NetworkStatusHelper's own reading, so the test holds for whatever network
 * state the environment reports.
 */
package com.quanoto.android.megability_network_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.MegaNativeAbilityLoader;
import android.app.Application;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A page asks the Network ability for the network status and gets its type and wifi/mobile flags. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAbilityTest {

    @Test
    public void answersTheNetworkStatus() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        assertTrue(MegaNativeAbilityLoader.load("Network", "native") instanceof NetworkAbility);
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(app));
        final List<ExecuteResult> answers = new ArrayList<>();
        hub.asyncCall("Network", "getNetworkStatus", null, new HashMap<String, Object>(), new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        });
        // The list itself is the failure message, so an error answer or a second callback shows up
        // in the report.
        assertEquals(answers.toString(), 1, answers.size());
        assertTrue(String.valueOf(answers.get(0).getData()), answers.get(0).getData() != null
                && answers.get(0).getData().containsKey("networkType")
                && answers.get(0).getData().containsKey("isWifi"));
        // Both sides are compared as strings, so the ability's networkType only has to read the
        // same as the helper's type.
        assertEquals(String.valueOf(anet.channel.status.NetworkStatusHelper.getStatus().getType()),
                String.valueOf(answers.get(0).getData().get("networkType")));
        assertEquals(anet.channel.status.NetworkStatusHelper.getStatus().isWifi(), answers.get(0).getData().get("isWifi"));
    }
}
