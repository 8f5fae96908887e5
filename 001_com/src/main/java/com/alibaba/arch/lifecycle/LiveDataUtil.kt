package com.alibaba.arch.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.annotation.MainThread

import java.util.LinkedHashMap

/**
 * Shared by reified class, so repeated calls reuse one no-op observer per type.
 */
val EmptyObservers: MutableMap<Class<*>, Observer<*>> = LinkedHashMap()

@MainThread
inline fun <reified T : Any> LiveData<T>.safeValue() : T?{
    // Plain LiveData holds its value unobserved; only mediators need this.
    if(this is MediatorLiveData) {
        if(!hasActiveObservers()) {
            // a mediator only pulls from its sources while observed, so attach a no-op observer
            @Suppress("UNCHECKED_CAST")
            val observer = EmptyObservers.getOrPut(T::class.java) { Observer<T> { } } as Observer<T>
            observeForever(observer)
        }
    }
    return value
}
