package com.taobao.taopai.clip;

/**
 * The state of a recorded clip on the recording timeline.
 */
public enum ClipState {
    /** Being recorded now. */
    CAPTURING,
    /** Recorded. */
    READY,
    /** Recorded and selected (to be deleted next). */
    SELECTED
}
