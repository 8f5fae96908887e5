/*
 * Holds process-wide, mutable hooks for the engine. Each adapter slot starts null until host code
 * assigns one, so every reader must handle the unset case.
 */
package com.alibaba.android.halo.base.plugin

import com.alibaba.android.halo.base.plugin.routeAdapter.HaloImageLoaderAdapter
import com.alibaba.android.halo.base.plugin.routeAdapter.HaloLoginAdapter
import com.alibaba.android.halo.base.plugin.routeAdapter.HaloNavAdapter
import com.alibaba.android.halo.base.plugin.routeAdapter.HaloTrackAdapter

object HaloEnginePlugin {

    var skypictAdapter: SkypictAdapter? = null
    var loginAdapter: HaloLoginAdapter? = null
    var navAdapter: HaloNavAdapter? = null
    var networkAdapter: HaloNetworkAdapter? = null
    var imageLoaderAdapter: HaloImageLoaderAdapter? = null
    var trackAdapter: HaloTrackAdapter? = null

    var monitorAdapter: HaloMonitorAdapter? = null

    /**
     * Starts empty and is shared by every user of this object; as a var it can be edited in place
     * or replaced whole.
     */
    var globalTrackParams: MutableMap<String, String> = mutableMapOf<String, String>()

}
