/*
 * An Observer that unwraps Event values and passes each content to the callback only on its first
 * delivery.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>) {
        // Content already handled is skipped silently.
        event.contentIfNotHandled?.let {
            onEventUnhandledContent(it)
        }
    }
}
