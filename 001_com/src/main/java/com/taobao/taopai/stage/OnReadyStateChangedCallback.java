package com.taobao.taopai.stage;

/**
 * Told when a source's readiness changed (a frame arrived, the source went away).
 */
public interface OnReadyStateChangedCallback {

    void onReadyStateChanged(Object source);
}
