package com.mitabex.rtc;

/** Passes a native annotation board's events on to the app's listener (may be none). */
public class RtcAnnotationEventListener {
    private final RtcAnnotationImpl mAnnotation;
    private volatile DingRtcEngineAnnotationEventListener mWbEventListener;

    RtcAnnotationEventListener(RtcAnnotationImpl annotation) {
        mAnnotation = annotation;
    }

    void setWbEventListener(DingRtcEngineAnnotationEventListener listener) {
        mWbEventListener = listener;
    }

    DingRtcEngineAnnotationEventListener getWbEventListener() {
        return mWbEventListener;
    }
}
