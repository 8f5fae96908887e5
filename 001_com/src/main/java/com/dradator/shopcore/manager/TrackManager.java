package com.dradator.shopcore.manager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Page tracking of the shop's pages: keeps the name of each page (fragment class) that is reported
 * as shown, in order, until {@link #clear()}.
 */
public final class TrackManager {
    private static final TrackManager INSTANCE = new TrackManager();

    private final List<String> tracked = new ArrayList<>();

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    /** Reports a page as shown. */
    public synchronized void track(Fragment page) {
        if (page != null) {
            tracked.add(page.getClass().getSimpleName());
        }
    }

    /** The pages reported so far, oldest first. */
    public synchronized List<String> tracked() {
        return Collections.unmodifiableList(new ArrayList<>(tracked));
    }

    public synchronized void clear() {
        tracked.clear();
    }
}
