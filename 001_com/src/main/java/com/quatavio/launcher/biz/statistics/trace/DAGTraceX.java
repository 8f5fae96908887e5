package com.quatavio.launcher.biz.statistics.trace;

import android.os.Trace;

/**
 * Marks each start-up task as a section of the system trace (seen in systrace / Perfetto). A
 * section must end on the thread that began it.
 */
public class DAGTraceX {

    /** The platform refuses longer section names. */
    private static final int MAX_NAME_LENGTH = 127;

    private DAGTraceX() {
    }

    public static void beginSection(String name) {
        String section = name == null ? "task" : name;
        if (section.length() > MAX_NAME_LENGTH) {
            section = section.substring(0, MAX_NAME_LENGTH);
        }
        Trace.beginSection(section);
    }

    public static void end() {
        Trace.endSection();
    }
}
