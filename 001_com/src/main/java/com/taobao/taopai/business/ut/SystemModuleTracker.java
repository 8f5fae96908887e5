package com.taobao.taopai.business.ut;

import android.view.MotionEvent;

/**
 * Reports system-level oddities seen by the UI, such as touch events that do not fit the gesture
 * being handled.
 */
public class SystemModuleTracker extends ModuleTracker {

    private static final String KEY_POINTER_COUNT = "pointerCount";

    public static final SystemModuleTracker TRACKER = new SystemModuleTracker();

    /**
     * A second pointer went down but fewer pointers than a gesture needs are reported by the event.
     */
    public void onPointerDownInvalidPointerCount(MotionEvent event) {
        send(onExposure("pointer_down_invalid_pointer_count")
                .setProperty(KEY_POINTER_COUNT, String.valueOf(event.getPointerCount())));
    }
}
