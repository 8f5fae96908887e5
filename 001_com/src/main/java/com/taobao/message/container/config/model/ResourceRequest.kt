package com.taobao.message.container.config.model

/**
 * Lists the scenes to fetch for an SDK version, with remote_while_invalid_local as the default
 * strategy.
 */
data class ResourceRequest(
        val sdkVersion: Int,
        val sceneList: List<Scene>,
        val fetchStrategy: String = "remote_while_invalid_local")
