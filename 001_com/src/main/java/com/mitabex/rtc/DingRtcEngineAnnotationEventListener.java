package com.mitabex.rtc;

/** Hears an annotation board's events (set with {@link DingRtcEngineAnnotation#setEventListener}). */
public interface DingRtcEngineAnnotationEventListener {
}
