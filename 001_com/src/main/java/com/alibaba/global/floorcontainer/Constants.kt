/*
 * Holds a single debug switch that BaseSource reads to gate logging.
 */
package com.alibaba.global.floorcontainer

object Constants {

    val DEBUG = false
}
