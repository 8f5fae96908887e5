package com.quanoto.android.miaojie_live_bundle.util.softinput

import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat

/**
 * Whether the keyboard of the view's window can be shown and hidden through the window insets
 * controller (Android 11 and later with the view attached to a window); otherwise callers fall
 * back to InputMethodManager.
 */
fun isSystemInsetsAnimationSupport(view: View): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ViewCompat.getWindowInsetsController(view) != null
}
