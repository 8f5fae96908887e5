package com.taobao.message.container.config.model

/**
 * Pairs a request with its models, which may be null and can be reassigned.
 */
data class ResourcePackage(val request: ResourceRequest, var models: List<ResourceModel>?)
