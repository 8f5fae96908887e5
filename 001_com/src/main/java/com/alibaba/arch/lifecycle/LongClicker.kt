/*
 * Turns each long click into a one-time Event on a LiveData that keeps only its latest observer.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import android.view.View

class LongClicker<T>(private val messageGetter: () -> T?) : View.OnLongClickListener {
    private val _data = SingleObserverLiveData<Event<T>>()
    val data: LiveData<Event<T>>
        get() = _data

    fun observe(owner: LifecycleOwner, observer: Observer<Event<T>>) {
        _data.observe(owner, observer)
    }

    fun removeObservers(owner: LifecycleOwner) {
        _data.removeObservers(owner)
    }

    override fun onLongClick(v: View?): Boolean {
        // Returning true marks the long click as consumed, so no ordinary click follows it.
        performClick()
        return true
    }

    fun performClick() {
        // A null message sends no event.
        messageGetter()?.let {
            _data.value = Event(it)
        }
    }
}
