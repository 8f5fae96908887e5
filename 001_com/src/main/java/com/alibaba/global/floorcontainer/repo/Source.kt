/*
 * Describes a loadable source that exposes a load state, three observable content parts and a
 * reload trigger.
 */
package com.alibaba.global.floorcontainer.repo

import androidx.lifecycle.LiveData
import com.alibaba.global.floorcontainer.vo.NetworkState

interface Source<T> {

    val state: LiveData<NetworkState>

    val body: LiveData<T>
    val top: LiveData<T>
    val bottom: LiveData<T>

    fun refresh()

}
