package io.unicorn.embedding.android;

import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

/** The original touch events the renderer was handed, kept by id until a platform view takes one back. */
public class MotionEventTracker {
    private static final MotionEventTracker INSTANCE = new MotionEventTracker();

    /** The id a tracked event is known by. */
    public static class MotionEventId {
        private final long id;

        private MotionEventId(long id) {
            this.id = id;
        }

        public static MotionEventId from(long id) {
            return new MotionEventId(id);
        }
    }

    private final Map<Long, MotionEvent> eventsById = new HashMap<>();

    public static MotionEventTracker getInstance() {
        return INSTANCE;
    }

    /** Takes the tracked event of the id out, or null when none is kept under it. */
    public MotionEvent pop(MotionEventId eventId) {
        return eventsById.remove(eventId.id);
    }
}
