/*
 * A MutableLiveData that keeps only the most recently added observer, replacing any earlier one
 * whether it was lifecycle-bound or forever.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.annotation.MainThread

class SingleObserverLiveData<T> : MutableLiveData<T>() {

    private var _observer: Observer<in T>? = null
    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Removing an observer that its lifecycle already dropped does nothing, so a stale
        // reference causes no error.
        _observer?.let {
            removeObserver(it)
        }
        super.observe(owner, observer)
        _observer = observer
    }


    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        _observer?.let {
            removeObserver(it)
        }
        super.observeForever(observer)
        _observer = observer
    }
}
