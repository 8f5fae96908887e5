package io.unicorn.embedding.android;

public class MotionEventTracker {
    private static final MotionEventTracker INSTANCE = new MotionEventTracker();

    public static class MotionEventId {
    }
    public static Object MotionEventId;
    public static MotionEventTracker getInstance() {
        return INSTANCE;
    }
    public android.view.MotionEvent pop(Object a0) { return null; }
}
