/*
 * Adds two-way paging on top of BaseSource's single load. The initial load goes through
 * loadInitial. When it succeeds after having been pending, both sides are cleared and their
 * neighbouring pages are requested. Each side loads only while its has-flag is not false. A
 * subclass marks the end of a side by returning false from that side's load hook. Each side keeps
 * its state in its own LiveData.
 */
package com.alibaba.global.floorcontainer.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.global.floorcontainer.vo.NetworkState

abstract class BasePagedSource<T> : BaseSource<T>(), PagedSource<T> {

    private val _beforeState = MutableLiveData<NetworkState>()
    override val beforeState: LiveData<NetworkState> = _beforeState

    /**
     * Starts true so the first loadBefore call is allowed; null passes the same check, and only
     * false blocks it.
     */
    private val _hasBefore: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>().apply { value = true }
    override val hasBefore: LiveData<Boolean?> = _hasBefore

    private val _afterState = MutableLiveData<NetworkState>()
    override val afterState: LiveData<NetworkState> = _afterState

    private val _hasAfter: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>().apply { value = true }
    override val hasAfter: LiveData<Boolean?> = _hasAfter

    final override val initialState: LiveData<NetworkState> get() = state

    override fun load() {
        setState(if (load(object : Callback {
                override fun recordFailure(msg: String?, error: Throwable?) {
                    // Throwables that are not Exceptions are wrapped in a RuntimeException.
                    setState(NetworkState.error(msg, error as? Exception ?: RuntimeException(error)))
                }

                override fun recordSuccess() {
                    val currentState = state.value
                    setState(NetworkState.LOADED)
                    // Only a success that ends a pending load (state LOADING) resets both sides
                    // and fetches neighbours; a success in any other state just marks LOADED.
                    if (currentState == NetworkState.LOADING) {
                        setHasBefore(null)
                        setBeforeState(null)
                        setHasAfter(null)
                        setAfterState(null)

                        loadBefore()
                        loadAfter()
                    }
                }
            })) NetworkState.LOADING else NetworkState.LOADED)
    }

    final override fun load(callback: Callback): Boolean {
        return loadInitial(callback)
    }

    protected abstract fun loadInitial(callback: Callback): Boolean

    final override fun loadInitial() {
        load()
    }

    protected abstract fun loadBefore(callback: Callback): Boolean

    final override fun loadBefore() {
        // For example, once loadBefore(callback) has returned false the flag is false, and later
        // calls do nothing until a new pending initial load succeeds and resets it to null.
        if (hasBefore.value != false) {
            if (loadBefore(callback(_beforeState))) {
                setBeforeState(NetworkState.LOADING)
            } else {
                setHasBefore(false)
            }
        }
    }

    protected abstract fun loadAfter(callback: Callback): Boolean

    final override fun loadAfter() {
        if (hasAfter.value != false) {
            if (loadAfter(callback(_afterState))) {
                setAfterState(NetworkState.LOADING)
            } else {
                setHasAfter(false)
            }
        }
    }

    protected fun setInitialState(state: NetworkState?) {
        setState(state)
    }

    protected fun setBeforeState(value: NetworkState?) {
        _beforeState.value = value
    }

    final override fun setHasBefore(value: Boolean?) {
        _hasBefore.value = value
    }

    protected fun setAfterState(value: NetworkState?) {
        _afterState.value = value
    }

    final override fun setHasAfter(value: Boolean?) {
        _hasAfter.value = value
    }

}
