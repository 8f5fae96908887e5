/*
 * Checks DXRepeatableFunction.execute, which reads its arguments as alternating keys and values
 * and returns a tween map whose params hold the pairs. When the value under "animation" is itself
 * a tween, its params are merged in instead of being stored. A non-tween animation adds nothing,
 * and neither does a key that has no value after it.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The v4 expression function "repeatable": builds a tween from key/value pairs. */
@RunWith(RobolectricTestRunner.class)
public class DXRepeatableFunctionTest {

    /**
     * Builds {"type":"tween","params":{key:value}}, the shape of a nested animation argument.
     */
    private static JSONObject tween(String key, Object value) {
        JSONObject params = new JSONObject();
        params.put(key, value);
        JSONObject animation = new JSONObject();
        animation.put("type", "tween");
        animation.put("params", params);
        return animation;
    }

    @Test
    public void mergesTheParamsOfANestedTweenAndAddsThePairs() throws Exception {
        DXExpressionVar result = new DXRepeatableFunction().execute(null, null, 0, new DXExpressionVar[]{
                DXExpressionVar.ofString("animation"), DXExpressionVar.ofMap(tween("duration", 300)),
                DXExpressionVar.ofString("repeatCount"), DXExpressionVar.ofInt(2)});

        JSONObject animation = result.getMap();
        assertEquals("tween", animation.getString("type"));
        JSONObject params = animation.getJSONObject("params");
        assertEquals(300, ((Number) params.get("duration")).intValue());
        // duration comes from the nested tween's params and repeatCount from its own pair; both
        // are read back as Number, so only their numeric value is compared.
        assertEquals(2L, ((Number) params.get("repeatCount")).longValue());
        // The animation key itself is not copied into params.
        assertFalse(params.containsKey("animation"));
    }

    @Test
    public void ignoresANestedAnimationThatIsNotATweenAndAnOddTrailingKey() throws Exception {
        // Same shape as a tween but with type spring, so its stiffness must not be merged.
        JSONObject spring = tween("stiffness", 5);
        spring.put("type", "spring");
        DXExpressionVar result = new DXRepeatableFunction().execute(null, null, 0, new DXExpressionVar[]{
                DXExpressionVar.ofString("animation"), DXExpressionVar.ofMap(spring),
                DXExpressionVar.ofString("dangling")});

        JSONObject params = result.getMap().getJSONObject("params");
        // Empty, because the spring is ignored and "dangling" has no value after it.
        assertTrue(params.isEmpty());
    }

    @Test
    public void aNestedTweenWithoutParamsStillGivesTheOtherPairs() throws Exception {
        JSONObject bare = new JSONObject();
        bare.put("type", "tween");
        DXExpressionVar result = new DXRepeatableFunction().execute(null, null, 0, new DXExpressionVar[]{
                DXExpressionVar.ofString("animation"), DXExpressionVar.ofMap(bare),
                DXExpressionVar.ofString("repeatCount"), DXExpressionVar.ofInt(2)});

        JSONObject params = result.getMap().getJSONObject("params");
        // The nested tween's missing params add nothing, yet repeatCount is still added.
        assertEquals(2L, ((Number) params.get("repeatCount")).longValue());
    }
}
