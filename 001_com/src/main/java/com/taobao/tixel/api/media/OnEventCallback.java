package com.taobao.tixel.api.media;

/**
 * Told of an event of a sender, with a value (the output path, the error ...).
 */
public interface OnEventCallback<S, T> {

    void onEvent(S sender, T value);
}
