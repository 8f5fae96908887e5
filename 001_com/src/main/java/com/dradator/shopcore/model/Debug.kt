/*
 * Holds one shared integer debug flag; H5PageModel reads it when constructed.
 */
package com.dradator.shopcore.model

class Debug {
    companion object {
        var isDebug = 0
    }
}
