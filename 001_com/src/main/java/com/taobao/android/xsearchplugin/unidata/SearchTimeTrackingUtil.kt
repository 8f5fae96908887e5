/*
 * Holds one process-wide tracking bucket id that any caller can read or replace; it starts as
 * null.
 */
package com.taobao.android.xsearchplugin.unidata

import kotlin.jvm.JvmStatic

object SearchTimeTrackingUtil {
    private var mTrackingBucketId: String? = null

    @JvmStatic
    fun getTrackingBucketId(): String? {
        return mTrackingBucketId
    }

    @JvmStatic
    fun updateTrackingBucketId(bucketId: String?) {
        mTrackingBucketId = bucketId
    }
}
