/*
 * Supplies FloorViewModel defaults: not floating, not scrollable, no change payload, and
 * equals-based item and content checks. Subclasses can call sameFloor to match class, view type id
 * and scrollability before comparing their own fields.
 */
package com.alibaba.global.floorcontainer.vm

import androidx.lifecycle.ViewModel

/**
 * base floor view model, impl id with type, name
 */
@Suppress("unused")
abstract class BaseFloorViewModel : ViewModel(), FloorViewModel {
    override val floorVersion: String = ""

    override val isFloating: Boolean = false

    override val isScrollable: Boolean = false

    override fun sameItem(other: FloorViewModel) = this == other

    override fun sameContent(other: FloorViewModel) = this == other

    override fun getChangePayload(other: FloorViewModel): Any? = null

    var trackData: Any? = null

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Two LoadingViewModel instances with different positions still match here, because only
     * class, view type id and scrollability are compared.
     */
    fun sameFloor(other: FloorViewModel): Boolean = this::class == other::class && viewTypeId == other.viewTypeId && isScrollable == other.isScrollable

    override fun toString(): String = "0x${hashCode().toString(16)}, ${this::class.java.simpleName}[floorType: $floorType, floorName: $floorName, floorVersion: $floorVersion]"
}
