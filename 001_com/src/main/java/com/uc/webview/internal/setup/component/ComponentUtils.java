package com.uc.webview.internal.setup.component;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/** Small helpers of the component setup. */
final class ComponentUtils {
    private static final Random RANDOM = new Random();

    private ComponentUtils() {
    }

    /** A delay in milliseconds: {@code minSeconds} plus a random part below {@code rangeSeconds}. */
    static long randomDelay(int minSeconds, int rangeSeconds) {
        long ms = minSeconds * 1000L;
        if (rangeSeconds > 0) {
            ms += (long) (RANDOM.nextDouble() * rangeSeconds * 1000L);
        }
        return ms;
    }

    /** The clock time (HH:mm:ss) {@code delay} milliseconds from now. */
    static String formatTime(long delay) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + delay));
    }

    /** The file name at the end of a URL's path; the text itself when it is no URL. */
    static String nameFromUrl(String url) {
        if (url == null || !url.contains("//")) {
            return url;
        }
        try {
            return new File(new URL(url).getPath()).getName();
        } catch (Exception e) {
            return url;
        }
    }
}
