/*
 * Sends "sendLog" calls to the ALogger ability through AbilityHubAdapter and reads back
 * Robolectric's captured log. A "Warn" log with a 27-character module must appear at Log.WARN
 * under the first 23 characters of the module as tag, and a log with an empty message must come
 * back as an ErrorResult.
 */
package com.quanoto.android.megability_alogger_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.MegaNativeAbilityLoader;
import android.util.Log;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A page's log through the ALogger ability goes to the Android log at its level under its module (cut to 23 characters); a log without message is refused. */
@RunWith(RobolectricTestRunner.class)
public class MJALoggerAbilityTest {

    private final List<ExecuteResult> answers = new ArrayList<>();

    /**
     * Clears earlier answers, makes one call and expects exactly one non-null result right after
     * asyncCall returns, without idling any looper, so the ability must answer during the call.
     */
    private ExecuteResult log(AbilityHubAdapter hub, String level, String module, String message) {
        Map<String, Object> params = new HashMap<>();
        params.put("loglevel", level);
        params.put("module", module);
        params.put("message", message);
        params.put("logType", Arrays.asList(0));
        answers.clear();
        hub.asyncCall("ALogger", "sendLog", null, params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                // Null results are skipped so they do not count toward the single expected answer.
                if (result != null) {
                    answers.add(result);
                }
            }
        });
        assertEquals(answers.toString(), 1, answers.size());
        return answers.get(0);
    }

    @Test
    public void logsAtTheLevelUnderTheModule() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        assertTrue(MegaNativeAbilityLoader.load("ALogger", "native") instanceof MJALoggerAbility);
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(RuntimeEnvironment.getApplication()));
        // Clears logs captured earlier so only this test's log can match.
        ShadowLog.clear();

        // "coupon_center_page_module_x" has 27 characters; its first 23 are
        // "coupon_center_page_modu", the tag searched for below.
        ExecuteResult ok = log(hub, "Warn", "coupon_center_page_module_x", "领券失败: 库存不足");
        assertEquals(ok.toString(), ExecuteResult.STATUS_FINISHED, ok.getStatusCode());
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("coupon_center_page_modu")) {
            found |= item.type == Log.WARN && "领券失败: 库存不足".equals(item.msg);
        }
        assertTrue(String.valueOf(ShadowLog.getLogs()), found);

        // The empty message is the only change from the call above, so the error comes from the
        // message check.
        ExecuteResult refused = log(hub, "Warn", "coupon", "");
        assertTrue(refused.toString(), refused instanceof ErrorResult);
    }
}
