/*
 * Drives TrackAbility.commitEvent with params built from an event name, a page name and one arg,
 * then reads the last string MobclickAgent.events() recorded. That entry must start with "event "
 * plus the name and carry both the arg and the page name.
 */
package com.quanoto.android.megability_ut_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.MegaAbilityContext;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quick.qt.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The track ability: a page's event reaches the tracker with its args and page name. */
@RunWith(RobolectricTestRunner.class)
public class TrackAbilityTest {

    @Test
    public void commitEventReportsTheEventWithItsArgsAndPage() {
        TrackCommitEventParams params = TrackCommitEventParams.createInstanceOrNull("click_coupon");
        params.pageName = "Page_Home";
        Map<String, Object> args = new HashMap<>();
        args.put("couponId", "7");
        params.args = args;

        Result<?, ?> result = new TrackAbility().commitEvent(
                MegaAbilityContext.create(RuntimeEnvironment.getApplication()), params);

        assertEquals(Boolean.TRUE, result.getData());
        List<String> events = MobclickAgent.events();
        // Taking the newest entry ties the check to this call rather than to how many entries the
        // list already holds; the entry text is the failure message of each assertion.
        String last = events.get(events.size() - 1);
        assertTrue(last, last.startsWith("event click_coupon"));
        // The args map is expected in key=value form, so the couponId entry with "7" must appear
        // as couponId=7.
        assertTrue(last, last.contains("couponId=7"));
        assertTrue(last, last.contains("Page_Home"));
    }
}
