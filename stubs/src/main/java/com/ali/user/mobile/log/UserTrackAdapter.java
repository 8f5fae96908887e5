/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.log;

/** Tracking events of the login screens: nothing is tracked. */
public class UserTrackAdapter {

    public static void sendUT(String eventName, String arg) {
    }

    public static void sendControlUT(String page, String control) {
    }
}
