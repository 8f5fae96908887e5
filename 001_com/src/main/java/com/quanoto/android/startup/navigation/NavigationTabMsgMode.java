package com.quanoto.android.startup.navigation;

/**
 * How a tab of the main screen shows its message.
 */
public enum NavigationTabMsgMode {
    /** The message as a number badge; none when it is empty or "0", "99+" above 99. */
    DEFAULT,
    /** A red dot when the message is neither empty nor "0". */
    RED_POINT
}
