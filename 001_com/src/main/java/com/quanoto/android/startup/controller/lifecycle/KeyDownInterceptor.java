package com.quanoto.android.startup.controller.lifecycle;

/**
 * A screen that lets listeners see its key presses first.
 */
public interface KeyDownInterceptor {

    void registerOnKeyDownListener(OnKeyDownListener onKeyDownListener);
}
