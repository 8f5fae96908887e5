/*
 * Extends a source with paging in both directions. Each side has a load state and a nullable
 * has-more flag, and each side's load is triggered separately.
 */
package com.alibaba.global.floorcontainer.repo

import androidx.lifecycle.LiveData
import com.alibaba.global.floorcontainer.vo.NetworkState

interface PagedSource<T> : Source<T> {

    val beforeState: LiveData<NetworkState>
    val hasBefore: LiveData<Boolean?>

    val afterState: LiveData<NetworkState>
    val hasAfter: LiveData<Boolean?>

    val initialState: LiveData<NetworkState> get() = state

    fun loadInitial()

    fun loadBefore()

    fun loadAfter()

    fun setHasBefore(value: Boolean?)

    fun setHasAfter(value: Boolean?)

}
