package com.mitabex.rtc;

import com.mitabex.rtc.api.DingRtcWhiteBoardTypes;

/** An annotation board drawn over shared content. Calls answer 0 (done) or a negative error. */
public interface DingRtcEngineAnnotation {
    int setEventListener(DingRtcEngineAnnotationEventListener eventListener);

    int setIntOption(DingRtcWhiteBoardTypes.DingRtcWBOption key, int value);

    int setBooleanOption(DingRtcWhiteBoardTypes.DingRtcWBOption key, boolean value);

    int setFloatOption(DingRtcWhiteBoardTypes.DingRtcWBOption key, float value);

    int setStringOption(DingRtcWhiteBoardTypes.DingRtcWBOption key, String value);

    int clearContents(DingRtcWhiteBoardTypes.DingRtcWBClearParam param);

    /** Saves the board as an image at {@code filePath}. */
    int snapshot(String filePath);

    int setAspectSize(int width, int height);

    int setWindowMirrorMode(DingRtcEngine.DingRtcRenderMirrorMode mirrorMode);

    void destroy();
}
