/*
 * Serves a prebuilt data source as one page with nothing before or after it. loadInitial posts
 * work to the main thread that downloads templates, hands the body, header and footer lists to
 * setData and then records success on the callback. refresh repeats that initial load.
 */
package com.alibaba.android.halo.base.data

import android.os.Handler
import android.os.Looper
import com.alibaba.android.halo.base.HaloBaseSDK
import com.alibaba.global.floorcontainer.repo.BasePagedSource
import com.alibaba.global.floorcontainer.repo.BaseSource
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel

open class HaloPagedSource(val haloSDK: HaloBaseSDK, var dataSource: BaseDataSource?) :
    BasePagedSource<List<UltronFloorViewModel?>?>() {

    override fun loadAfter(callback: BaseSource.Callback): Boolean {
        return false
    }

    override fun loadBefore(callback: BaseSource.Callback): Boolean {
        return false
    }

    override fun loadInitial(callback: BaseSource.Callback): Boolean {
        // A zero delay still runs the work on a later main loop pass, so loadInitial returns true
        // before any data is set.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                haloSDK.viewManager.downloadTemplates()
                setData(dataSource?.body, dataSource?.header, dataSource?.footer)
                callback.recordSuccess()
            }
        }, 0)

        return true
    }

    override fun refresh() {
        loadInitial()
    }
}
