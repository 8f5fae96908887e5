/*
 * Base for sources whose content and load state are LiveData. Content loads lazily when the data
 * first becomes active, or again on refresh. Body, top and bottom are views of one snapshot that
 * setData sets together. Subclasses start loads in load(callback) and report the outcome through a
 * Callback, which writes the matching state.
 */
package com.alibaba.global.floorcontainer.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.alibaba.global.floorcontainer.vo.NetworkState
import com.alibaba.global.floorcontainer.Constants
import com.alibaba.global.floorcontainer.Log
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseSource<T> : Source<T> {

    private val _state = MutableLiveData<NetworkState>()
    override val state: LiveData<NetworkState> = _state
    private val data: MutableLiveData<Data<T>> = object : MutableLiveData<Data<T>>() {
        // This flag flips only once, so a later reactivation keeps the earlier data and only
        // refresh() loads again.
        val started = AtomicBoolean(false)

        override fun onActive() {
            // Load only on the first activation
            if (started.compareAndSet(false, true)) {
                load()
            }
        }
    }
    @Suppress("UNCHECKED_CAST")
    override val body: LiveData<T>  = data.map { it.body as T }
    @Suppress("UNCHECKED_CAST")
    override val top: LiveData<T>  = data.map { it.top as T }
    @Suppress("UNCHECKED_CAST")
    override val bottom: LiveData<T>  = data.map { it.bottom as T }

    /**
     * Omitted top and bottom become null, so their LiveData emit null rather than keeping old
     * values.
     */
    protected fun setData(body: T?, top: T? = null, bottom: T? = null) {
        val newData = Data(body, top, bottom)
        if (Constants.DEBUG) Log.i("BaseSource", "setData, body: $body")
        data.value = newData
    }

    private data class Data<T>(val body: T?, val top: T?, val bottom: T?)

    override fun refresh() {
        load()
    }

    protected abstract fun load(callback: Callback): Boolean

    protected open fun load() {
        // A true return means a request is under way, so the state stays LOADING until the
        // callback reports.
        setState(if (load(callback(_state))) NetworkState.LOADING else NetworkState.LOADED)
    }

    protected fun setState(state: NetworkState?) {
        _state.value = state
    }

    protected interface Callback {

        fun recordSuccess()

        fun recordFailure(msg: String?, error: Throwable?)
    }

    protected fun callback(state: MutableLiveData<NetworkState>, onSuccess: (() -> Unit)? = null): Callback {
        return object : Callback {
            override fun recordFailure(msg: String?, error: Throwable?) {
                state.value = NetworkState.error(msg, error as? Exception ?: RuntimeException(error))
            }

            override fun recordSuccess() {
                // onSuccess runs before LOADED is set, so data it publishes is already in place
                // when state observers see LOADED.
                onSuccess?.invoke()
                state.value = NetworkState.LOADED
            }
        }
    }

}
