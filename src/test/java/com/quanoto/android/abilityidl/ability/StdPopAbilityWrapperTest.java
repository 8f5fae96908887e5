/*
 * Exercises the "stdPop" ability through a hub adapter bound to a started FragmentActivity. The
 * first test opens a native pop by url under popId "web_pop" and drains the looper. It then sends
 * "close" with the same popId and a result map. The show call's listener must then receive a
 * single onClose, while the close call's own listener receives nothing. The second test sends
 * "close" with empty params and expects an immediate PARAMS_INVALID error.
 */
package com.quanoto.android.abilityidl.ability;

// Needs the layout activity_mega_alert and the id pop_mgr.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ability.hub.AbilityHubStorage;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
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

/** A page calls "stdPop" by name: the pop it opens hears the close a second call sends, with its result. */
@RunWith(RobolectricTestRunner.class)
public class StdPopAbilityWrapperTest {

    @Test
    public void aCloseByNameReachesThePopsCallerWithItsResult() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // Confirms the init task registered StdPopAbilityWrapper as the web form of "stdPop".
        assertTrue(AbilityHubStorage.getAbilityHub().get("stdPop", "web", "").build() instanceof StdPopAbilityWrapper);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(page));
        final List<ExecuteResult> shown = new ArrayList<>();
        final List<ExecuteResult> closed = new ArrayList<>();

        // The params nest three levels deep: alertParams inside content, and content inside the
        // show params.
        Map<String, Object> alert = new HashMap<>();
        alert.put("title", "提示");
        Map<String, Object> content = new HashMap<>();
        content.put("alertParams", alert);
        Map<String, Object> show = new HashMap<>();
        show.put("url", "miaojie://mega/alert");
        // popId is the name the later close call must repeat to reach this pop.
        show.put("popId", "web_pop");
        show.put("content", content);
        hub.asyncCall("stdPop", "showNative", null, show, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                shown.add(result);
            }
        });
        // Draining here lets anything the show call posted run before close is sent.
        shadowOf(Looper.getMainLooper()).idle();

        // The result map travels with the close and is checked again on the show call's listener.
        Map<String, Object> result = new HashMap<>();
        result.put("choice", "ok");
        Map<String, Object> close = new HashMap<>();
        close.put("popId", "web_pop");
        close.put("result", result);
        hub.asyncCall("stdPop", "close", null, close, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult r) {
                closed.add(r);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // shown holds exactly one entry, so the show call answers nothing on opening; its only
        // answer is the onClose.
        assertEquals(String.valueOf(shown), 1, shown.size());
        assertEquals("onClose", shown.get(0).getType());
        Map<String, Object> data = shown.get(0).getData();
        assertEquals("web_pop", data.get("id"));
        assertEquals(true, data.get("isTrusted"));
        // The result's "choice" is also copied to the top level of the data, next to the whole map
        // under "result".
        assertEquals("ok", data.get("choice"));
        assertEquals(result, data.get("result"));
        // The close call's own listener stays silent; the outcome reaches only the pop's caller.
        assertEquals(0, closed.size());
    }

    @Test
    public void aCloseWithoutPopIdIsRefusedAsInvalid() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(page));
        final List<ExecuteResult> answers = new ArrayList<>();

        hub.asyncCall("stdPop", "close", null, new HashMap<String, Object>(), new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        });

        // No looper is idled here, so the refusal must arrive synchronously.
        assertEquals(1, answers.size());
        assertEquals(ErrorResult.StandardError.PARAMS_INVALID, ((ErrorResult) answers.get(0)).getCode());
    }
}
