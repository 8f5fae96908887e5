/*
 * Turns a click into a one-time Event carrying the next value that message delivers, by adding
 * message as a source that removes itself after one delivery.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import android.view.View

class LiveClicker<T>(private val message: LiveData<T>) : View.OnClickListener {
    private val _data = SingleObserverMediatorLiveData<Event<T>>()
    val data: LiveData<Event<T>>
        get() = _data

    fun observe(owner: LifecycleOwner, observer: Observer<Event<T>>) {
        _data.observe(owner, observer)
    }

    fun removeObservers(owner: LifecycleOwner) {
        _data.removeObservers(owner)
    }

    override fun onClick(v: View?) {
        performClick()
    }

    /**
     * Set while message is attached; a repeat addSource with a new observer object would throw.
     */
    private var sourceAdded = false

    fun performClick() {
        if (!sourceAdded) {
            sourceAdded = true
            _data.addSource(message, object : Observer<T> {
                override fun onChanged(t: T) {
                    t?.let {
                        _data.value = Event(it)
                    }
                    // Even a null value detaches the source, so later changes publish nothing
                    // until the next click.
                    _data.removeSource(message)
                    sourceAdded = false
                }

            })
        }
    }

}
