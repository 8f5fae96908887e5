/*
 * Turns each view click into a one-time Event published on a LiveData that keeps only its latest
 * observer.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import android.view.View

class Clicker<T>(private val messageGetter: () -> T?) : View.OnClickListener {
    private val _data = SingleObserverLiveData<Event<T>>()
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

    fun performClick() {
        // A null message is dropped, so no event is sent; setting value here needs the main
        // thread.
        messageGetter()?.let {
            _data.value = Event(it)
        }
    }
}
