/*
 * Listener for input-menu items, told each item's index when it is exposed or clicked.
 */
package com.taobao.message.x.decoration.inputmenu

import com.taobao.message.x.decoration.inputmenu.resourcefetcher.ResourceFetcherItem

interface OnInputMenuItemListener {
    fun onExposure(index: Int, item: ResourceFetcherItem)
    fun onClick(index: Int, item: ResourceFetcherItem)
}
