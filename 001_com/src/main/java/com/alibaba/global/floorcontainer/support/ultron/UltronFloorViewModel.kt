/*
 * Wraps an Ultron IDMComponent as a floor view model. Its type, name and version default to the
 * component's container type, name(), and containerInfo "version" (empty when absent). The diff
 * checks both require sameFloor first: sameItem then compares component ids, and sameContent
 * compares fields and status. Both log their result only in debug builds.
 */
package com.alibaba.global.floorcontainer.support.ultron

import com.alibaba.global.floorcontainer.Constants
import com.alibaba.global.floorcontainer.Log
import com.alibaba.global.floorcontainer.vm.BaseFloorViewModel
import com.alibaba.global.floorcontainer.vm.FloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent

open class UltronFloorViewModel(
    open val data: IDMComponent,
    override val floorType: String = data.containerType,
    override val floorName: String = data.name(),
    override val floorVersion: String = data.containerInfo?.getString("version") ?: ""
) : BaseFloorViewModel() {
    companion object {
        const val TAG = "UltronFloorViewModel"
    }
    override fun sameContent(other: FloorViewModel): Boolean {
        val result = if (sameFloor(other)) {
            // The cast relies on sameFloor having matched an UltronFloorViewModel. Because status
            // is compared too, a component whose status changes to 0 with equal fields counts as
            // changed and is rebound, which hides it.
            data.fields == (other as UltronFloorViewModel).data.fields &&
                    data.status == other.data.status
        } else {
            false
        }
        if (Constants.DEBUG) {
            Log.v(TAG, "sameContent, this: $this, other: $other, result: $result")
        }
        return result
    }

    override fun sameItem(other: FloorViewModel): Boolean {
        val result = sameFloor(other) && data.id == (other as UltronFloorViewModel).data.id
        if (Constants.DEBUG) {
            Log.v(TAG, "sameItem, this: $this, other: $other, result: $result")
        }
        return result
    }
}
