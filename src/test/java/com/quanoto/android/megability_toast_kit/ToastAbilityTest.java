/*
 * Checks ToastAbility.show against a Robolectric application: a params map holding "content"
 * should end as the latest shadow toast with no error reaching the callback, and an empty map
 * should show no toast and send exactly one ErrorResult. Both tests share the errors list through
 * the output callback, which overrides only onError, so success is judged by the shadow toast and
 * failure by what the list collects.
 */
package com.quanoto.android.megability_toast_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.ability.MegaAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.ToastShowParams;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The toast ability: a content shows as a toast; no content answers an error and shows nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastAbilityTest {

    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test and the size checks count only that test's errors.
     */
    private final List<ErrorResult> errors = new ArrayList<>();

    private final IAbilityCallback output = new IAbilityCallback() {
        @Override
        public void onError(ErrorResult result) {
            errors.add(result);
        }
    };

    @Test
    public void contentShowsAsToast() {
        new ToastAbility().show(MegaAbilityContext.create(RuntimeEnvironment.getApplication()),
                ToastShowParams.deserialize(Collections.singletonMap("content", "领取成功")), output);

        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, errors.size());
    }

    @Test
    public void missingContentAnswersError() {
        new ToastAbility().show(MegaAbilityContext.create(RuntimeEnvironment.getApplication()),
                ToastShowParams.deserialize(Collections.<String, Object>emptyMap()), output);

        // A null here means no toast at all was shown in this test, not even one before the error.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, errors.size());
        assertEquals("content参数为空", errors.get(0).getCode());
    }
}
