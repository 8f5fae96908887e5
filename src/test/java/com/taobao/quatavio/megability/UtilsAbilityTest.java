/*
 * Calls UtilsAbility.execute directly, without a hub, passing an AbilityContext over the
 * application and an AbilityCallback built with null, and checks the result that execute returns.
 * map2str must answer with a JSON string of the params in which every value is text and null
 * values are left out. Any other api name must answer with error 501 apiNotFound.
 */
package com.taobao.quatavio.megability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** The "utils" ability as a page calls it: map2str and an unknown api. */
@RunWith(RobolectricTestRunner.class)
public class UtilsAbilityTest {

    private ExecuteResult call(String api, Map<String, Object> params) {
        AbilityContext context = new AbilityContext(
                new AbilityEnv("test", "test").withContext(RuntimeEnvironment.getApplication()));
        // Only execute's return value is checked, so the answer must come back synchronously and
        // not through the callback.
        return new UtilsAbility().execute(api, context, params, new AbilityCallback(null));
    }

    @Test
    public void map2strGivesEveryValueAsTextAndSkipsNullValues() {
        // LinkedHashMap accepts the null value stored under c.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", 1);
        params.put("b", true);
        params.put("c", null);

        ExecuteResult result = call("map2str", params);

        assertTrue(result instanceof FinishResult);
        // The JSON text sits under result in the result data; 1 and true must come back as the
        // strings "1" and "true", not as a number and a boolean.
        JSONObject json = JSON.parseObject((String) result.getData().get("result"));
        assertEquals("1", json.get("a"));
        assertEquals("true", json.get("b"));
        assertFalse(json.containsKey("c"));
    }

    @Test
    public void anotherApiAnswersApiNotFound() {
        // str2map is just one example of a name other than map2str, and it is expected to fail.
        ExecuteResult result = call("str2map", new LinkedHashMap<String, Object>());

        assertTrue(result instanceof ErrorResult);
        assertEquals("501", ((ErrorResult) result).getCode());
        assertEquals("apiNotFound", ((ErrorResult) result).getMsg());
    }
}
