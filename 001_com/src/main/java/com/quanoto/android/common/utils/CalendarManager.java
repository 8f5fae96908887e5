/*
 * Writes, finds and deletes events through the calendar content provider. addEvent puts the event
 * into the first row that the Calendars query returns and, when asked, adds a reminder keyed by
 * the new event's id. isEventExist and delEvent match events on the same three columns (title,
 * start millis and end millis) through a shared selection and argument builder.
 */
package com.quanoto.android.common.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Events in the device's calendar (the first calendar it has), with an optional reminder. The
 * callers hold the calendar permissions before calling.
 */
public final class CalendarManager {

    private CalendarManager() {
    }

    /** Adds an event; a reminder minutes before it when minutes > 0. False when it can't be written. */
    public static boolean addEvent(Context context, String title, String description, Calendar start, Calendar end,
                                   int minutes) {
        try {
            long calendarId = firstCalendar(context);
            // firstCalendar gives -1 when the query returns no cursor or no rows, so on a device
            // with no calendars addEvent returns false before writing anything.
            if (calendarId < 0) {
                return false;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
            event.put(CalendarContract.Events.DTEND, end.getTimeInMillis());
            // Start and end are already absolute millis; the zone recorded here is the device's
            // default zone at the time of the call.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return false;
            }
            if (minutes > 0) {
                ContentValues reminder = new ContentValues();
                // The new event's id is the last segment of the uri returned by the insert. True
                // is returned whether or not this reminder insert gives back a uri.
                reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri));
                reminder.put(CalendarContract.Reminders.MINUTES, minutes);
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Deletes the events with this title that start and end at these times. */
    public static void delEvent(Context context, String title, Calendar start, Calendar end) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(CalendarContract.Events.CONTENT_URI, SAME_EVENT, args(title, start, end));
    }

    /** Whether an event with this title starts and ends at these times. */
    public static boolean isEventExist(Context context, String title, Calendar start, Calendar end) {
        try (Cursor c = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID}, SAME_EVENT, args(title, start, end), null)) {
            // A null cursor counts as not found. Try-with-resources closes the cursor and skips
            // the close when it is null.
            return c != null && c.getCount() > 0;
        }
    }

    /**
     * Times must match to the millisecond, so a Calendar that differs by 1 ms from the one given
     * to addEvent matches nothing.
     */
    private static final String SAME_EVENT = CalendarContract.Events.TITLE + "=? AND "
            + CalendarContract.Events.DTSTART + "=? AND " + CalendarContract.Events.DTEND + "=?";

    private static String[] args(String title, Calendar start, Calendar end) {
        // The arguments follow the order of the placeholders in SAME_EVENT: title, then DTSTART,
        // then DTEND.
        return new String[]{title, String.valueOf(start.getTimeInMillis()), String.valueOf(end.getTimeInMillis())};
    }

    private static long firstCalendar(Context context) {
        try (Cursor c = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            // moveToFirst is false on an empty cursor, so -1 covers both a null cursor and no
            // calendars. Otherwise column 0 is the _ID requested in the projection.
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        }
    }
}
