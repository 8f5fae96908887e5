/*
 * Resolves names for Ultron components and dynamic templates.
 * FloorContainerSupport.PREFER_ULTRON_TYPE_AS_NAME picks whether the type or the configured name
 * comes first, the other is the fallback, and the result is "" when both are missing.
 */
package com.alibaba.global.floorcontainer.support.ultron

import com.alibaba.global.floorcontainer.support.FloorContainerSupport
import com.taobao.android.ultron.common.model.DynamicTemplate
import com.taobao.android.ultron.common.model.IDMComponent

internal fun IDMComponent.name(): String {
    // For type "biz", tag stands in for type; for example, type "biz" with tag "x" yields "x" when
    // the flag is set.
    return if (FloorContainerSupport.PREFER_ULTRON_TYPE_AS_NAME) {
        (if (type == "biz") tag else type) ?: containerInfo?.getString("name")
    } else {
        containerInfo?.getString("name") ?: (if (type == "biz") tag else type)
    } ?: ""
}

internal fun DynamicTemplate.name(): String {
    return if (FloorContainerSupport.PREFER_ULTRON_TYPE_AS_NAME) {
        // Only the first element of type is used.
        type?.getOrNull(0)?.toString() ?: name
    } else {
        name ?: type?.getOrNull(0)?.toString()
    } ?: ""
}
