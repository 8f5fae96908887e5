package com.quanoto.android.startup.controller.lifecycle;

import android.view.KeyEvent;

/**
 * Gets the key presses of the main screen before the screen handles them itself.
 */
public interface OnKeyDownListener {

    /** @return true when the press is used up */
    boolean onPanelKeyDown(int keyCode, KeyEvent event);
}
