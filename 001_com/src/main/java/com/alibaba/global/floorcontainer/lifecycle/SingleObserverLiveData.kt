package com.alibaba.global.floorcontainer.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * Keeps only the most recently registered observer; registering a new one removes the previous one.
 */
class SingleObserverLiveData<T> : MutableLiveData<T>() {

    private var _observer: androidx.lifecycle.Observer<in T>? = null

    override fun observe(owner: LifecycleOwner, observer: androidx.lifecycle.Observer<in T>) {
        // The previous observer is removed first, whether it came from observe or observeForever,
        // so at most one stays registered.
        _observer?.also { removeObserver(it) }
        super.observe(owner, observer)
        _observer = observer
    }

    override fun observeForever(observer: androidx.lifecycle.Observer<in T>) {
        _observer?.also { removeObserver(it) }
        super.observeForever(observer)
        _observer = observer
    }
}
