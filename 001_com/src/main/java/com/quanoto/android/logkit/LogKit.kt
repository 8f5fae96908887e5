package com.quanoto.android.logkit

import android.content.Context

import com.quanoto.android.abilityidl.abilitynative.MegaOrange
import com.quanoto.android.logkit.collector.InfoCollector
import com.quanoto.android.logkit.config.BaseLogConfig
import com.quanoto.android.logkit.config.LogConfig
import com.quanoto.android.logkit.config.SlsConfig
import com.quanoto.android.logkit.privacy.PrivacyManager
import com.quanoto.android.logkit.provider.LogcatProvider
import com.quanoto.android.logkit.provider.SlsLogProvider
import com.quanoto.android.logkit.security.KeystoreHelper

import java.util.concurrent.atomic.AtomicBoolean

/**
 * LogKit - Android 日志收集 SDK 主入口
 *
 * 提供统一的日志记录接口，支持：
 * - Logcat 输出
 * - 阿里云 SLS 上传
 * - 隐私合规检查
 */
object LogKit {

    /**
     * Flips to true before doInit finishes, so a second init call is ignored even if it has a
     * different config; close() clears it so init can run again.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Starts true but doInit always overwrites it. Only the exact remote value "true" keeps
     * logging on; a null or any other value turns every log call into a no-op.
     */
    private val loggingEnabled = AtomicBoolean(true)

    private lateinit var context: Context
    private lateinit var logConfig: LogConfig
    private var slsConfig: SlsConfig? = null
    private lateinit var privacyManager: PrivacyManager
    private lateinit var infoCollector: InfoCollector

    private var logcatProvider: LogcatProvider? = null
    private var slsProvider: SlsLogProvider? = null

    /**
     * 初始化 LogKit（不上传 SLS）
     *
     * @param context Application context
     * @param config 日志配置
     */
    @JvmStatic
    @JvmOverloads
    fun init(context: Context, config: LogConfig = BaseLogConfig()) {
        // compareAndSet lets only the first caller run doInit. Log calls racing with it may see
        // the flag set while providers are still null; those entries are dropped.
        if (initialized.compareAndSet(false, true)) {
            doInit(context, config, null)
        }
    }

    /**
     * 初始化 LogKit（带 SLS 配置）
     *
     * @param context Application context
     * @param slsConfig 阿里云 SLS 配置
     * @param config 日志配置
     */
    @JvmStatic
    @JvmOverloads
    fun init(
        context: Context,
        slsConfig: SlsConfig,
        config: LogConfig = BaseLogConfig()
    ) {
        if (initialized.compareAndSet(false, true)) {
            doInit(context, config, slsConfig)
        }
    }

    /**
     * 内部初始化逻辑
     */
    private fun doInit(context: Context, config: LogConfig, slsConfig: SlsConfig?) {
        // The application context is kept so a passed Activity is not held by this singleton.
        this.context = context.applicationContext
        this.logConfig = config

        // 从橙子获取日志埋点开关
        val enableLogkit = MegaOrange.createInstance().get("android_miaojie", "ENABLE_LOGKIT").data
        loggingEnabled.set("true" == enableLogkit)

        // 初始化隐私管理器
        privacyManager = PrivacyManager(this.context)

        // 初始化信息收集器
        infoCollector = InfoCollector(this.context)

        // 初始化 Logcat Provider
        if (config.enableLogcat) {
            // The minimum level is applied after the provider's init().
            logcatProvider = LogcatProvider().apply {
                init()
                setMinLevel(config.minLevel)
            }
        }

        // 初始化 SLS Provider（可选）
        if (slsConfig != null) {
            // 尝试从 Keystore 加载 AccessKey
            val finalSlsConfig = if (slsConfig.useKeystore) {
                // A key saved in the Keystore takes precedence over the one in slsConfig; copy
                // keeps every other field. With nothing saved, the passed key is used unchanged.
                val savedKey = KeystoreHelper.getAccessKey(this.context)
                if (savedKey != null) {
                    // 使用 Keystore 中的 AccessKey
                    slsConfig.copy(
                        accessKeyId = savedKey.first,
                        accessKeySecret = savedKey.second
                    )
                } else {
                    // Keystore 中没有，使用当前 AccessKey
                    slsConfig
                }
            } else {
                slsConfig
            }

            // This holds the effective credentials, which may differ from what the caller passed.
            this.slsConfig = finalSlsConfig

            slsProvider = SlsLogProvider(
                context = this.context,
                config = finalSlsConfig,
                infoCollector = infoCollector,
                privacyManager = privacyManager
            ).apply {
                // Each configured filter is wrapped as a lambda, so an entry reaches SLS only if
                // it passes every added filter.
                init()
                setMinLevel(config.minLevel)
                // 添加配置中的过滤器
                config.filters.forEach { legacyFilter ->
                    addFilter { entry -> legacyFilter.matches(entry) }
                }
            }
        }
    }

    // ==================== 日志记录方法 ====================

    /**
     * Verbose 级别日志
     */
    @JvmStatic
    @JvmOverloads
    fun v(tag: String, message: String, extraFields: Map<String, String> = emptyMap()) {
        log(LogLevel.VERBOSE, tag, message, null, extraFields)
    }

    /**
     * Debug 级别日志
     */
    @JvmStatic
    @JvmOverloads
    fun d(tag: String, message: String, extraFields: Map<String, String> = emptyMap()) {
        log(LogLevel.DEBUG, tag, message, null, extraFields)
    }

    /**
     * Info 级别日志
     */
    @JvmStatic
    @JvmOverloads
    fun i(tag: String, message: String, extraFields: Map<String, String> = emptyMap()) {
        log(LogLevel.INFO, tag, message, null, extraFields)
    }

    /**
     * Warning 级别日志
     */
    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, extraFields: Map<String, String> = emptyMap()) {
        log(LogLevel.WARN, tag, message, null, extraFields)
    }

    /**
     * Error 级别日志
     */
    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, throwable: Throwable? = null, extraFields: Map<String, String> = emptyMap()) {
        log(LogLevel.ERROR, tag, message, throwable, extraFields, null)
    }

    // ==================== 结构化日志方法 ====================

    /**
     * 记录 Info 级别结构化日志
     */
    @JvmStatic
    fun m(tag: String, message: String, structuredLog: StructuredLog) {
        logWithStructured(LogLevel.INFO, tag, message, structuredLog)
    }

    /**
     * 记录 Info 级别结构化日志 (the same as {@link #m} with a built log)
     */
    @JvmStatic
    fun infoStructured(tag: String, message: String, structuredLog: StructuredLog) {
        logWithStructured(LogLevel.INFO, tag, message, structuredLog)
    }

    /**
     * 记录 Info 级别结构化日志（DSL 方式）
     *
     * @example
     * ```kotlin
     * LogKit.m("Order", "订单创建") {
     *     action("order_created")
     *     field("order_id", "12345")
     * }
     * ```
     */
    @JvmStatic
    fun m(tag: String, message: String, block: StructuredLogBuilder.() -> Unit) {
        // The builder block runs even when logging is off or not initialized, because the check
        // happens later.
        val log = StructuredLogBuilder().apply(block).build()
        logWithStructured(LogLevel.INFO, tag, message, log)
    }

    /**
     * 内部日志记录方法
     */
    private fun log(
        level: LogLevel,
        tag: String,
        message: String,
        throwable: Throwable?,
        extraFields: Map<String, String>,
        structuredLog: StructuredLog? = null
    ) {
        // Entries before init or with the switch off are discarded, not buffered. Exceptions are
        // swallowed so logging never throws into the caller.
        if (!initialized.get() || !loggingEnabled.get()) return

        // Logcat runs first; if it throws, that entry never reaches SLS.
        try {
            val entry = LogEntry(
                level = level,
                tag = tag,
                message = message,
                throwable = throwable,
                extraFields = extraFields,
                structuredLog = structuredLog
            )

            // 发送到 Logcat
            logcatProvider?.log(entry)

            // 发送到 SLS
            slsProvider?.log(entry)
        } catch (e: Exception) {
            // SDK 内部错误不影响业务
        }
    }

    /**
     * 结构化日志记录
     */
    private fun logWithStructured(
        level: LogLevel,
        tag: String,
        message: String,
        structuredLog: StructuredLog
    ) {
        if (!initialized.get() || !loggingEnabled.get()) return

        try {
            val entry = LogEntry(
                level = level,
                tag = tag,
                message = message,
                structuredLog = structuredLog
            )

            logcatProvider?.log(entry)
            slsProvider?.log(entry)
        } catch (e: Exception) {
            // SDK 内部错误不影响业务
        }
    }

    // ==================== 配置方法 ====================

    /**
     * 保存 AccessKey 到 Keystore（加密存储）
     *
     * @param context Application context
     * @param accessKeyId AccessKey ID
     * @param accessKeySecret AccessKey Secret
     */
    @JvmStatic
    fun saveAccessKey(context: Context, accessKeyId: String, accessKeySecret: String) {
        // The Keystore methods work without init, using the context passed to them.
        KeystoreHelper.saveAccessKey(context.applicationContext, accessKeyId, accessKeySecret)
    }

    /**
     * 从 Keystore 获取 AccessKey
     *
     * @param context Application context
     * @return AccessKey 对，如果不存在则返回 null
     */
    @JvmStatic
    fun getAccessKey(context: Context): Pair<String, String>? {
        return KeystoreHelper.getAccessKey(context.applicationContext)
    }

    /**
     * 检查是否已保存 AccessKey
     *
     * @param context Application context
     * @return true 表示已保存
     */
    @JvmStatic
    fun hasAccessKey(context: Context): Boolean {
        return KeystoreHelper.hasAccessKey(context.applicationContext)
    }

    /**
     * 清除 Keystore 中的 AccessKey
     *
     * @param context Application context
     */
    @JvmStatic
    fun clearAccessKey(context: Context) {
        KeystoreHelper.clearAccessKey(context.applicationContext)
    }

    /**
     * 从 Keystore 重新加载 AccessKey 并更新
     */
    @JvmStatic
    fun updateAccessKeyFromKeystore() {
        // No-op before init or when no key is saved. No security token is passed along.
        if (!::context.isInitialized) return

        val keys = KeystoreHelper.getAccessKey(context) ?: return
        slsProvider?.updateAccessKey(keys.first, keys.second, null)
    }

    /**
     * 设置用户隐私同意状态
     *
     * 用户同意隐私政策后调用此方法
     *
     * @param agreed 是否同意
     */
    @JvmStatic
    fun setPrivacyAgreed(agreed: Boolean) {
        // Calls made before init are dropped and not replayed later.
        if (::privacyManager.isInitialized) {
            privacyManager.setPrivacyAgreed(agreed)
        }
    }

    /**
     * 设置用户 ID
     *
     * @param userId 用户 ID
     */
    @JvmStatic
    fun setUserId(userId: String?) {
        // Calls made before init are dropped and not replayed later.
        if (::infoCollector.isInitialized) {
            infoCollector.userId = userId
        }
    }

    /**
     * 设置 UTDID
     *
     * @param utdid 设备唯一标识
     */
    @JvmStatic
    fun setUtdId(utdid: String?) {
        if (::infoCollector.isInitialized) {
            infoCollector.utdId = utdid
        }
    }

    /**
     * 添加额外的 SLS Log Store 实例
     *
     * @param name 实例名称，用于区分不同的目标
     * @param config SLS 配置
     */
    @JvmStatic
    fun addInstance(name: String, config: SlsConfig) {
        // No-op before init or when init got no SlsConfig.
        slsProvider?.addInstance(name, config)
    }

    /**
     * 移除指定实例
     *
     * @param name 实例名称
     */
    @JvmStatic
    fun removeInstance(name: String) {
        slsProvider?.removeInstance(name)
    }

    /**
     * 更新主 Log Store 的 AccessKey
     *
     * @param accessKeyId 新的 AccessKey ID
     * @param accessKeySecret 新的 AccessKey Secret
     * @param securityToken 安全令牌（STS 临时凭证必填）
     */
    @JvmStatic
    @JvmOverloads
    fun updateAccessKey(
        accessKeyId: String,
        accessKeySecret: String,
        securityToken: String? = null
    ) {
        slsProvider?.updateAccessKey(accessKeyId, accessKeySecret, securityToken)
    }

    /**
     * 手动触发日志上传
     */
    @JvmStatic
    fun flush() {
        // If the Logcat flush throws, the SLS flush is skipped.
        try {
            logcatProvider?.flush()
            slsProvider?.flush()
        } catch (e: Exception) {
            // 忽略
        }
    }

    /**
     * 关闭 LogKit，释放资源
     */
    @JvmStatic
    fun close() {
        try {
            logcatProvider?.close()
            slsProvider?.close()
        } catch (e: Exception) {
            // 忽略
        }
        logcatProvider = null
        slsProvider = null
        // Log calls are discarded after this point. loggingEnabled keeps its last value.
        initialized.set(false)
    }

    /**
     * 检查 LogKit 是否已初始化
     */
    @JvmStatic
    fun isInitialized(): Boolean = initialized.get()
}
