/*
 * Copies text through the clipboard ability and checks the system ClipboardManager directly, then
 * reads it back through the ability's get. An empty value is then sent: the answer must be an
 * error and the clip must still hold the earlier text. The answers list is shared and cleared
 * between calls.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.hub.AbilityHubStorage;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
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
import java.util.Map;

/** A page copies a text through the clipboard ability and reads it back; an empty value is refused. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardAbilityWrapperTest {

    private final List<ExecuteResult> answers = new ArrayList<>();

    /**
     * Sends one call with a null ability context and appends its answers to the shared list.
     */
    private void call(AbilityHubAdapter hub, String api, Map<String, Object> params) {
        hub.asyncCall("clipboard", api, null, params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        });
    }

    @Test
    public void copiedTextIsReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // Confirms that the hub builds this wrapper for web before relying on it.
        assertTrue(AbilityHubStorage.getAbilityHub().get("clipboard", "web", "").build() instanceof ClipboardAbilityWrapper);
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(app));
        Map<String, Object> set = new HashMap<>();
        set.put("value", "券码 MJ-2024");

        call(hub, "set", set);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the system clipboard itself, so the check does not depend on the ability's own
        // get.
        assertEquals("券码 MJ-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        answers.clear();
        // Reads through the ability after clearing, so the one answer here is the get result.
        call(hub, "get", new HashMap<String, Object>());
        assertEquals(answers.toString(), 1, answers.size());
        assertEquals("券码 MJ-2024", answers.get(0).getData().get("result"));

        answers.clear();
        // The same map is reused with only the value made empty.
        set.put("value", "");
        call(hub, "set", set);
        assertEquals(answers.toString(), ExecuteResult.STATUS_ERROR, answers.get(0).getStatusCode());
        // The refused set left the earlier clip in place.
        assertEquals("券码 MJ-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
