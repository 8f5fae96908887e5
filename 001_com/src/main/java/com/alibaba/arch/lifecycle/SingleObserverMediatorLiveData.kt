package com.alibaba.arch.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.annotation.MainThread

class SingleObserverMediatorLiveData<T> : MediatorLiveData<T>() {

    private var _observer: Observer<T>? = null
    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        // Removing the last observer detaches sources until the new observer registers and
        // reattaches them while active.
        _observer?.let {
            removeObserver(it)
        }
        super.observe(owner, observer)
        _observer = observer
    }


    @MainThread
    override fun observeForever(observer: Observer<T>) {
        _observer?.let {
            removeObserver(it)
        }
        super.observeForever(observer)
        _observer = observer
    }
}
