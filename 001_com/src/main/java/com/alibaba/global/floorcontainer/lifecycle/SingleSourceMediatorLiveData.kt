/*
 * Keeps at most one added source: adding a source first detaches the previously added one, so only
 * the latest source feeds this mediator.
 */
package com.alibaba.global.floorcontainer.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class SingleSourceMediatorLiveData<T> : MediatorLiveData<T>() {

    private var _source: LiveData<*>? = null

    override fun <S : Any?> addSource(source: LiveData<S>, onChanged: androidx.lifecycle.Observer<in S>) {
        _source?.also { removeSource(it) }
        super.addSource(source, onChanged)
        _source = source
    }
}
