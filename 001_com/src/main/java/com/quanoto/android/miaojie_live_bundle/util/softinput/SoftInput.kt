/*
 * Holds shared soft-keyboard state: a lifecycle observer that hides the keyboard when its owner
 * pauses, and a compat-mode flag.
 */
package com.quanoto.android.miaojie_live_bundle.util.softinput

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * 输入控制管理器
 */
object SoftInput {
    internal val hideSoftInputObserver = LifecycleEventObserver { source, event ->
        if (event == Lifecycle.Event.ON_PAUSE) {
            // Owners that are neither Activity nor Fragment are ignored.
            when (source) {
                is Activity -> source.hideSoftInput()
                is Fragment -> source.hideSoftInput()
            }
        }
    }
    var isSoftInputCompatMode = false
}
