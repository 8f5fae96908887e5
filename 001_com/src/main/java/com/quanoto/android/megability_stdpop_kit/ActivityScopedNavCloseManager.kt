package com.quanoto.android.megability_stdpop_kit

import android.app.Activity
import java.util.WeakHashMap

/**
 * Lets a screen take over the navigator's close: a handler registered for an activity is asked
 * first, and the activity is finished only when no handler takes the close.
 */
object ActivityScopedNavCloseManager {
    private val handlers = WeakHashMap<Activity, () -> Boolean>()

    /**
     * [handler] answers true when it has handled the close itself.
     */
    @Synchronized
    fun register(activity: Activity, handler: () -> Boolean) {
        handlers[activity] = handler
    }

    @Synchronized
    fun unregister(activity: Activity) {
        handlers.remove(activity)
    }

    /**
     * Whether a handler registered for [activity] took the close.
     */
    fun dispatchNavClose(activity: Activity): Boolean {
        val handler = synchronized(this) { handlers[activity] } ?: return false
        return handler()
    }
}
