package com.taobao.message.container.config.model

/**
 * Identifies a scene by aScene, with an optional dScene and extra values.
 */
data class Scene(
        val aScene: String,
        var dScene: String? = null,
        var ext: MutableMap<String, Any?>? = mutableMapOf())
