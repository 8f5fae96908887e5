/*
 * Wraps a no-argument lambda as a Runnable, calling it on each run().
 */
package com.github.kittinunf.fuel.core

internal class Function0Runnable(private val action: () -> Unit) : Runnable {

    override fun run() {
        action()
    }
}
