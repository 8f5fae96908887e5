/*
 * Holds an update's state code and download url.
 */
package com.dradator.shopcore.model

/**
 * Description: 版本信息
 */
data class UpgradeModel(
    var state: Int, //版本状态
    var url: String //下载url
) {
    /**
     * Prints e.g. UpgradeModel(state=1, url=x), the usual data class format.
     */
    override fun toString(): String =
        StringBuilder("UpgradeModel(state=")
            .append(state).append(", url=")
            .append(url).append(')')
            .toString()
}
