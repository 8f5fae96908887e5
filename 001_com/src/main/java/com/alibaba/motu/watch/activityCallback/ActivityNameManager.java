/*
 * Keeps a bounded, synchronized history of activity names in one process-wide instance.
 */
package com.alibaba.motu.watch.activityCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** The names of the last activities started, newest last, for the watch's reports. */
public class ActivityNameManager {
    /**
     * At most this many names: adding an eleventh drops the oldest one added.
     */
    private static final int MAX_NAMES = 10;
    private static final ActivityNameManager INSTANCE = new ActivityNameManager();

    private final LinkedList<String> names = new LinkedList<>();

    public static ActivityNameManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivityName(String name) {
        names.addLast(name);
        while (names.size() > MAX_NAMES) {
            names.removeFirst();
        }
    }

    public synchronized List<String> getActivityNames() {
        // A copy, so callers can iterate it while others keep adding.
        return new ArrayList<>(names);
    }
}
