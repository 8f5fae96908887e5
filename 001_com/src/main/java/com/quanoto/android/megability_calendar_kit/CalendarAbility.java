/*
 * Adds, removes and checks device calendar events for the ability layer through
 * CalendarProviderUtil, casting the context to an Activity. Saving and removing report success or
 * the failure text through the events callback. On success they also write or delete a JSON record
 * of the params in MegaKVStorage, under a key built from the id. checkCalendarV2 reads that record
 * back and, if one is present, asks whether a matching event still exists, blocking on a latch
 * until the answer arrives. An empty title defaults to "DemoApp" in all three paths, so the same
 * title is used to save, remove and check.
 */
package com.quanoto.android.megability_calendar_kit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.AbsCalendarAbility;
import com.quanoto.android.abilityidl.ability.CalendarCheckParams;
import com.quanoto.android.abilityidl.ability.CalendarEventResult;
import com.quanoto.android.abilityidl.ability.CalendarParams;
import com.quanoto.android.abilityidl.ability.ICalendarEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;

import java.util.concurrent.CountDownLatch;

public class CalendarAbility extends AbsCalendarAbility {

    /**
     * Written by the existence callback and read by checkCalendarV2 after the latch; each check
     * resets it first.
     */
    private Result<Boolean, ErrorResult> result;

    @Override
    public void saveCalendarV2(IAbilityContext context, CalendarParams params, ICalendarEvents events) {
        // Exceptions thrown while starting the insert, such as a failed Activity cast, are
        // reported as a megaException error.
        try {
            insertEvent(context, params, events);
        } catch (Exception e) {
            events.onError(ErrorResult.StandardError.megaException(e.getMessage()));
        }
    }

    @Override
    public void removeCalendarV2(IAbilityContext context, CalendarParams params, ICalendarEvents events) {
        try {
            deleteEvent(context, params, events);
        } catch (Exception e) {
            events.onError(ErrorResult.StandardError.megaException(e.getMessage()));
        }
    }

    private void insertEvent(IAbilityContext context, final CalendarParams params, final ICalendarEvents callback) throws Exception {
        Context mContext = context.getAbilityEnv().getContext();
        final String title = params.title;
        final String notes = params.notes;
        final String startDate = params.startDate;
        final String endDate = params.endDate;
        final String remindDate = params.remindDate;

        // An empty title becomes "DemoApp", empty notes reuse the title, and an empty remindDate
        // reuses startDate; for example, an empty title and empty notes both give "DemoApp".
        String calendarTitle = TextUtils.isEmpty(title) ? "DemoApp" : title;
        String remindTitle = TextUtils.isEmpty(notes) ? calendarTitle : notes;
        String remindTime = TextUtils.isEmpty(remindDate) ? startDate : remindDate;

        CalendarProviderUtil.addCalendarEvent((Activity) mContext, calendarTitle, remindTitle, startDate, endDate, remindTime, new CalendarProviderUtil.CalendarOptionsCallback() {
            @Override
            public void onSuccess() {
                CalendarEventResult eventResult = new CalendarEventResult();
                eventResult.msg = "SUCCESS";
                callback.onEvent(eventResult);
                // The record is cached only after a successful insert, and it keeps the raw
                // params.title, not the defaulted one.
                cacheCalendarInfo(params);
            }

            @Override
            public void onFail(String errorMsg) {
                CalendarEventResult eventResult = new CalendarEventResult();
                eventResult.msg = errorMsg;
                callback.onEvent(eventResult);
            }
        });
    }

    private void deleteEvent(IAbilityContext context, CalendarParams params, ICalendarEvents callback) throws Exception {
        Context mContext = context.getAbilityEnv().getContext();
        final String title = params.title;
        final String startDate = params.startDate;
        final String endDate = params.endDate;

        String calendarTitle = TextUtils.isEmpty(title) ? "DemoApp" : title;

        CalendarProviderUtil.delEvent((Activity) mContext, calendarTitle, startDate, endDate, new CalendarProviderUtil.CalendarOptionsCallback() {
            @Override
            public void onSuccess() {
                CalendarEventResult eventResult = new CalendarEventResult();
                eventResult.msg = "SUCCESS";
                callback.onEvent(eventResult);
                // The record is removed only when deletion succeeds, so after a failed delete
                // checkCalendarV2 still looks the event up.
                deleteCalendarInfo(params);
            }

            @Override
            public void onFail(String errorMsg) {
                CalendarEventResult eventResult = new CalendarEventResult();
                eventResult.msg = errorMsg;
                callback.onEvent(eventResult);
            }
        });
    }

    @Override
    public Result<Boolean, ErrorResult> checkCalendarV2(IAbilityContext context, CalendarCheckParams params) {

        // A count of one suffices because each branch of the callback counts down exactly once,
        // which releases the await below.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        Context mContext = context.getAbilityEnv().getContext();
        // Defaults to false, so a missing record or an empty cached id returns false without
        // querying the calendar.
        result = new Result<>(false, null);

        CalendarModel cacheCalendarInfo = getCacheCalendarInfo(params.id);
        if (cacheCalendarInfo != null && !TextUtils.isEmpty(cacheCalendarInfo.getId())) {
            // Uses the title and dates cached at save time; params.id only selects which record to
            // use.
            CalendarProviderUtil.isEventExist((Activity) mContext, TextUtils.isEmpty(cacheCalendarInfo.getTitle()) ? "DemoApp" : cacheCalendarInfo.getTitle(),
                    cacheCalendarInfo.getStartDate(), cacheCalendarInfo.getEndDate(),
                    new CalendarProviderUtil.EventExistCallback() {
                        @Override
                        public void onResult(boolean isExist, String msg) {
                            // A non-null msg means the lookup failed, which is reported as false
                            // rather than as an error.
                            if (msg != null) {
                                result = new Result<>(false, null);
                                countDownLatch.countDown();
                                return;
                            }
                            if (isExist) {
                                result = new Result<>(true, null);
                                countDownLatch.countDown();
                            } else {
                                result = new Result<>(false, null);
                                countDownLatch.countDown();
                            }
                        }
                    });
            try {
                // Blocks the calling thread until the callback runs; if the wait is interrupted,
                // the current value of result is returned, which is false until the callback sets
                // it.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return result;
        }

        return result;
    }

    private static void cacheCalendarInfo(CalendarParams params) {
        CalendarModel calendarModel = new CalendarModel();
        calendarModel.setTitle(params.title);
        calendarModel.setStartDate(params.startDate);
        calendarModel.setEndDate(params.endDate);
        calendarModel.setId(params.id);

        // The key is the fixed prefix plus the id; for example, id "42" gives
        // "maiojie_calendar_business:42".
        MegaKVStorage.createInstance().setItem("maiojie_calendar_business", "maiojie_calendar_business:" + params.id, JSON.toJSONString(calendarModel));
    }

    private static void deleteCalendarInfo(CalendarParams params) {
        MegaKVStorage.createInstance().removeItem("maiojie_calendar_business", "maiojie_calendar_business:" + params.id);
    }

    private static CalendarModel getCacheCalendarInfo(String id) {
        String calendarInfo = MegaKVStorage.createInstance().getItem("maiojie_calendar_business", "maiojie_calendar_business:" + id).getData();
        // An empty or absent stored string means no event was cached for this id.
        if (TextUtils.isEmpty(calendarInfo)) {
            return null;
        }

        return JSON.parseObject(calendarInfo, CalendarModel.class);
    }
}
