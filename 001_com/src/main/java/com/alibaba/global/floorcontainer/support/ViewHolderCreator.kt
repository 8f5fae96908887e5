/*
 * Builds a holder for the given parent; ViewHolderFactory calls it whenever it must create a new
 * holder.
 */
package com.alibaba.global.floorcontainer.support

import android.view.ViewGroup

import com.alibaba.global.floorcontainer.vm.FloorViewModel

interface ViewHolderCreator<VH : ViewHolderFactory.Holder<out FloorViewModel>> {
    fun create(parent: ViewGroup): VH
}
