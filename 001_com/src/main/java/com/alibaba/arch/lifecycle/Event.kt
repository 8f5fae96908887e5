package com.alibaba.arch.lifecycle

/**
 * A one-time event carrying a value.
 *
 */
open class Event<out T> (private val content: T) {
    var hasBeenHandled = false
        private set

    /**
     * Returns the content and prevents its use again.
     */
    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) { null } else {
            // Marked before returning, so any later read or second observer gets null.
            hasBeenHandled = true
            content
        }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content

}
