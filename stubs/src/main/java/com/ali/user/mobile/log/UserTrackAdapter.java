/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Tracking events of the login screens: kept in memory, so a test can read them. */
public class UserTrackAdapter {

    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void sendUT(String eventName, String arg) {
        EVENTS.add(eventName + "|" + arg);
    }

    public static void sendControlUT(String page, String control) {
        EVENTS.add(page + "|" + control);
    }

    /** The events sent so far, oldest first. */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
