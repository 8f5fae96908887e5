/*
 * Calls CalendarAbility.checkCalendarV2 directly for an id that was never saved and expects a
 * result holding FALSE with no error.
 */
package com.quanoto.android.megability_calendar_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.alibaba.ability.MegaAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.CalendarCheckParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The calendar ability's check for a reminder the app never saved answers false without touching the calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAbilityTest {

    @Test
    public void anUnsavedReminderIsNotInTheCalendar() throws Throwable {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> data = new HashMap<>();
        // The id never went through any save call in this test.
        data.put("id", "coupon-never-saved");

        Result<Boolean, ErrorResult> exists = new CalendarAbility().checkCalendarV2(MegaAbilityContext.create(page), new CalendarCheckParams(data));

        // FALSE with a null error marks the reminder as not found, which is different from a
        // failed check.
        assertEquals(Boolean.FALSE, exists.getData());
        assertNull(exists.getError());
    }
}
