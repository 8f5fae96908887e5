package com.alibaba.arch.lifecycle

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        // Null events and content already handled are skipped silently.
        event?.contentIfNotHandled?.let {
            onEventUnhandledContent(it)
        }
    }
}
