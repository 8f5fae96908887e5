/*
 * A property delegate for a FragmentActivity that holds a non-null value until the activity's
 * ON_DESTROY event, after which reads throw until it is set again; autoCleared() creates one bound
 * to the receiver activity.
 */
package com.alibaba.arch.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.fragment.app.FragmentActivity

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
*A value which automatically clears itself when the Activity is destroyed
 *
 * @param activity the activity whose lifecycle it is registered with
* */
class AutoClearedActivityValue<T : Any>(activity: FragmentActivity): ReadWriteProperty<FragmentActivity,T> {

    init {
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // Clearing at ON_DESTROY stops the delegate from holding the value past the
                // activity's end.
                _value = null
            }
        })
    }

    private var _value: T? = null
    override fun getValue(thisRef: FragmentActivity, property: KProperty<*>): T {
        // Throws both before the first set and after destroy.
        return _value ?: throw IllegalStateException("should never call auto-cleared-value get when it might not be available")
    }

    override fun setValue(thisRef: FragmentActivity, property: KProperty<*>, value: T) {
        _value = value
    }

}

fun <T : Any> FragmentActivity.autoCleared() = AutoClearedActivityValue<T>(this)
