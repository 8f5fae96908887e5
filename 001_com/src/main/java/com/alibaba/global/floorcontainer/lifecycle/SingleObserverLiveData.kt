package com.alibaba.global.floorcontainer.lifecycle

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData

/**
 * Keeps only the most recently registered observer; registering a new one removes the previous one.
 */
class SingleObserverLiveData<T> : MutableLiveData<T>() {

    private var _observer: android.arch.lifecycle.Observer<T>? = null

    override fun observe(owner: LifecycleOwner, observer: android.arch.lifecycle.Observer<T>) {
        // The previous observer is removed first, whether it came from observe or observeForever,
        // so at most one stays registered.
        _observer?.also { removeObserver(it) }
        super.observe(owner, observer)
        _observer = observer
    }

    override fun observeForever(observer: android.arch.lifecycle.Observer<T>) {
        _observer?.also { removeObserver(it) }
        super.observeForever(observer)
        _observer = observer
    }
}
