/*
 * Holds every setting needed to ship logs to an SLS logstore as an immutable data class, whose
 * defaults cover batching, timeouts, compression and local persistence. The nested Builder
 * collects the same values through chainable setters, each starting at the same default as the
 * constructor. Its build() checks the required endpoint, project and logstore, plus the access key
 * pair unless useKeystore is set, and then calls the constructor. These checks live only in
 * build(), so calling the constructor directly accepts empty strings. The two sets of defaults are
 * written separately, so changing one without the other makes the two paths disagree.
 */
package com.quanoto.android.logkit.config

/**
 * 阿里云 SLS (Simple Log Service) 配置
 * 用于 SLS 监控数据中心的日志上报
 */
data class SlsConfig(
    // === 必填字段 ===
    val endpoint: String,           // SLS endpoint，如 cn-hangzhou.log.aliyuncs.com
    val project: String,            // SLS project 名称
    val logstore: String,           // SLS logstore 名称

    // === 凭证配置 ===
    val accessKeyId: String = "",   // 阿里云 Access Key ID
    val accessKeySecret: String = "", // 阿里云 Access Key Secret
    val useKeystore: Boolean = false, // 是否使用 Keystore 存储凭证（为 true 时可不填 Access Key）
    val securityToken: String? = null, // STS 临时凭证 Token（可选）

    // === 日志识别 ===
    val topic: String? = null,      // 日志 topic（可选，用于日志分类）

    // === 发送策略 ===
    val packetLogBytes: Int = 1024 * 1024,        // 单包最大字节数（默认 1M）
    val packetLogCount: Int = 1024,               // 单包最大日志条数（默认 1024）
    val packetTimeout: Int = 3000,                // 组包超时时间毫秒（默认 3s）
    val maxBufferLimit: Int = 64 * 1024 * 1024,   // 缓存上限（默认 64M）

    // === 网络超时 ===
    val connectTimeoutSec: Int = 10,              // 连接超时秒数
    val sendTimeoutSec: Int = 15,                 // 发送超时秒数

    // === 压缩 ===
    val compressType: Int = 1,                    // 压缩类型（默认 1）

    // === 本地缓存策略 ===
    val enablePersistent: Boolean = true,         // 是否启用本地缓存
    val persistentFilePath: String? = null,       // 存储路径（可选）
    val persistentForceFlush: Boolean = false,    // 是否强制写入磁盘
    val persistentMaxFileCount: Int = 10,         // 持久化文件最大个数（默认 10）
    val persistentMaxFileSize: Int = 1024 * 1024, // 单个持久化文件大小（默认 1M）
    val persistentMaxLogCount: Int = 65536,       // 最大持久化日志条数（默认 64K）

    // === Debug ===
    val debug: Boolean = false                    // Debug 模式
) {
    /**
     * Builder sits inside the companion object, so it can be created without an existing
     * SlsConfig.
     */
    companion object {
        /**
         * Builder 模式构建 SlsConfig
         */
        class Builder {
            /**
             * Required fields start empty so that build() can tell an unset value from a set one,
             * because an empty string is exactly what its require checks reject.
             */
            private var endpoint: String = ""
            private var project: String = ""
            private var logstore: String = ""
            /**
             * The key pair also defaults to empty, which build() tolerates only when useKeystore
             * is true.
             */
            private var accessKeyId: String = ""
            private var accessKeySecret: String = ""
            private var useKeystore: Boolean = false
            private var securityToken: String? = null
            private var topic: String? = null
            /**
             * Byte sizes are written as products: 1024 * 1024 is 1,048,576 bytes and, below, 64 *
             * 1024 * 1024 is 67,108,864, both well within Int range.
             */
            private var packetLogBytes: Int = 1024 * 1024
            private var packetLogCount: Int = 1024
            private var packetTimeout: Int = 3000
            private var maxBufferLimit: Int = 64 * 1024 * 1024
            private var connectTimeoutSec: Int = 10
            private var sendTimeoutSec: Int = 15
            private var compressType: Int = 1
            private var enablePersistent: Boolean = true
            private var persistentFilePath: String? = null
            private var persistentForceFlush: Boolean = false
            private var persistentMaxFileCount: Int = 10
            private var persistentMaxFileSize: Int = 1024 * 1024
            private var persistentMaxLogCount: Int = 65536
            private var debug: Boolean = false

            /**
             * Every setter uses apply, which runs the assignment and returns this Builder, so
             * calls can be chained and end in build().
             */
            fun endpoint(endpoint: String) = apply { this.endpoint = endpoint }
            fun project(project: String) = apply { this.project = project }
            fun logstore(logstore: String) = apply { this.logstore = logstore }
            fun accessKeyId(id: String) = apply { this.accessKeyId = id }
            fun accessKeySecret(secret: String) = apply { this.accessKeySecret = secret }
            fun useKeystore(use: Boolean) = apply { this.useKeystore = use }
            /**
             * Nullable setters accept null, letting a caller clear a token or topic set earlier in
             * the chain.
             */
            fun securityToken(token: String?) = apply { this.securityToken = token }
            fun topic(topic: String?) = apply { this.topic = topic }
            fun packetLogBytes(bytes: Int) = apply { this.packetLogBytes = bytes }
            fun packetLogCount(count: Int) = apply { this.packetLogCount = count }
            fun packetTimeout(timeout: Int) = apply { this.packetTimeout = timeout }
            fun maxBufferLimit(limit: Int) = apply { this.maxBufferLimit = limit }
            fun connectTimeoutSec(timeout: Int) = apply { this.connectTimeoutSec = timeout }
            fun sendTimeoutSec(timeout: Int) = apply { this.sendTimeoutSec = timeout }
            fun compressType(type: Int) = apply { this.compressType = type }
            fun enablePersistent(enable: Boolean) = apply { this.enablePersistent = enable }
            fun persistentFilePath(path: String?) = apply { this.persistentFilePath = path }
            fun persistentForceFlush(flush: Boolean) = apply { this.persistentForceFlush = flush }
            fun persistentMaxFileCount(count: Int) = apply { this.persistentMaxFileCount = count }
            fun persistentMaxFileSize(size: Int) = apply { this.persistentMaxFileSize = size }
            fun persistentMaxLogCount(count: Int) = apply { this.persistentMaxLogCount = count }
            fun debug(debug: Boolean) = apply { this.debug = debug }

            /**
             * Validates, then copies every field into a new SlsConfig; the Builder keeps its own
             * state, so it can be changed and built again.
             */
            fun build(): SlsConfig {
                // require throws IllegalArgumentException with the given message at the first
                // failed check, so only the first missing field in this order is reported. Only
                // emptiness is tested, so a string of spaces passes.
                require(endpoint.isNotEmpty()) { "endpoint is required" }
                require(project.isNotEmpty()) { "project is required" }
                require(logstore.isNotEmpty()) { "logstore is required" }
                // With useKeystore true both key checks are skipped, so an empty id and secret
                // reach the built config unchanged.
                if (!useKeystore) {
                    require(accessKeyId.isNotEmpty()) { "accessKeyId is required (or use useKeystore(true))" }
                    require(accessKeySecret.isNotEmpty()) { "accessKeySecret is required (or use useKeystore(true))" }
                }
                // Named arguments bind each Builder field to its parameter by name, so reordering
                // the constructor parameters cannot silently swap two values of the same type.
                return SlsConfig(
                    endpoint = endpoint,
                    project = project,
                    logstore = logstore,
                    accessKeyId = accessKeyId,
                    accessKeySecret = accessKeySecret,
                    useKeystore = useKeystore,
                    securityToken = securityToken,
                    topic = topic,
                    packetLogBytes = packetLogBytes,
                    packetLogCount = packetLogCount,
                    packetTimeout = packetTimeout,
                    maxBufferLimit = maxBufferLimit,
                    connectTimeoutSec = connectTimeoutSec,
                    sendTimeoutSec = sendTimeoutSec,
                    compressType = compressType,
                    enablePersistent = enablePersistent,
                    persistentFilePath = persistentFilePath,
                    persistentForceFlush = persistentForceFlush,
                    persistentMaxFileCount = persistentMaxFileCount,
                    persistentMaxFileSize = persistentMaxFileSize,
                    persistentMaxLogCount = persistentMaxLogCount,
                    debug = debug
                )
            }
        }
    }
}
