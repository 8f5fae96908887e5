/* Stand-in for the Ultron data model (com.taobao.android.ultron.*): components and contexts parsed from the page's JSON. See README. */
package com.taobao.android.ultron.common.utils;

/**
 * Timing of Ultron's stages, told to a listener.
 */
public class TimeProfileUtil {

    /** Hears the timings. */
    public interface TimeProfileListener {
        void start(String name, String from);

        void end(String name, String from, long time);

        void stage(String name, String stage, long time);

        void stageFromStart(String name, String stage, long time);
    }
}
