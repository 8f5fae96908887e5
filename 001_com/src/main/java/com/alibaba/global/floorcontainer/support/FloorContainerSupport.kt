/*
 * Holds one process-wide mutable flag, on by default, exposed to Java as a static field.
 */
package com.alibaba.global.floorcontainer.support

object FloorContainerSupport {

    @JvmField
    var PREFER_ULTRON_TYPE_AS_NAME = true
}
