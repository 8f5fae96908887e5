/*
 * A property delegate for a Fragment that holds a non-null value until the fragment's ON_DESTROY,
 * then throws on reads until set again.
 */
package com.alibaba.arch.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.fragment.app.Fragment

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value which automatically clears itself when the fragment is destroyed
 * */
class AutoClearedValue<T : Any>(val fragment: Fragment): ReadWriteProperty<Fragment, T> {

    init {
        // Observes the fragment's own lifecycle, not its view lifecycle, so a value survives view
        // destruction until the fragment itself is destroyed.
        fragment.lifecycle.addObserver(object :LifecycleObserver{
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(){
                _value = null
            }
        })
    }

    private var _value: T? = null
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return _value ?: throw IllegalStateException("should never call auto-cleared-value get when it might not be available")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        _value = value
    }

}
