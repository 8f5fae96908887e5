/*
 * Handle for a subscription that can be cancelled, with a flag that reports whether it is
 * disposed.
 */
package com.quanoto.scaffold.event.kotlin

interface Disposable {
    fun dispose()
    val isDisposed: Boolean
}
