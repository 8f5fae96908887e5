package com.quanoto.android.stdpop.pop;

/** Default durations of the pop layer's show and hide animations, in milliseconds. */
public final class PopConfiguration {
    private static final int SHOW_DURATION_MILLIS = 300;
    private static final int HIDE_DURATION_MILLIS = 250;

    private PopConfiguration() {
    }

    public static int getShowDuration() {
        return SHOW_DURATION_MILLIS;
    }

    public static int getHideDuration() {
        return HIDE_DURATION_MILLIS;
    }
}
