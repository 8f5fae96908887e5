/*
 * Each ability is built through its Builder with a null argument and called through execute
 * directly, with only an application context. A missing parameter must produce an
 * AKAbilityErrorResult carrying the ability's own code. The finished flag tells the caller whether
 * the chain stops: the toast error leaves it unfinished, while the open-url error finishes it.
 */
package com.taobao.quatavio.dinamicx.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbilityData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shopping-street DX abilities (registered by InitDinamicXTask through their Builders) answer
 * a missing parameter with their own error code: the toast goes on (not finished), the page
 * opener stops (finished).
 */
@RunWith(RobolectricTestRunner.class)
public class ShsAbilityErrorsTest {

    /**
     * Only the application is set as the context; no activity is involved in these calls.
     */
    private static AKAbilityRuntimeContext context() {
        AKAbilityRuntimeContext context = new AKAbilityRuntimeContext();
        context.setContext(RuntimeEnvironment.getApplication());
        return context;
    }

    @Test
    public void toastWithoutContentIsANonFinishingError10002() {
        // An empty params object means there is no content key for the toast to show.
        AKAbilityExecuteResult result = new ShsToastAbility.Builder().build(null)
                .execute(new AKBaseAbilityData("shsToast", new JSONObject()), context(), null);

        assertTrue(result.isError());
        assertEquals(10002, ((AKAbilityErrorResult) result).getAbilityError().getCode());
        assertFalse(result.isFinished());
    }

    @Test
    public void toastWithContentFinishesWithoutError() {
        JSONObject params = new JSONObject();
        params.put("content", "已收藏");
        AKAbilityExecuteResult result = new ShsToastAbility.Builder().build(null)
                .execute(new AKBaseAbilityData("shsToast", params), context(), null);

        // With content present, the ability returns a result that is not an error.
        assertFalse(result.isError());
    }

    @Test
    public void openUrlWithoutUrlIsAFinishingError10006() {
        // With no url key the opener has nothing to open, so it reports 10006 and finishes.
        AKAbilityExecuteResult result = new ShsOpenUrlAbility.Builder().build(null)
                .execute(new AKBaseAbilityData("shsOpenUrl", new JSONObject()), context(), null);

        assertTrue(result.isError());
        assertEquals(10006, ((AKAbilityErrorResult) result).getAbilityError().getCode());
        assertTrue(result.isFinished());
    }
}
