/*
 * Exposes the current CordovaFragment, which may be null.
 */
package com.dradator.shopcore.ui

interface ISQShop {
    fun getCurrentSQShopFragment(): CordovaFragment?
}
