/*
 * Sends accepted log entries to SLS through one primary LogProducerClient plus any named extra
 * clients, each built from its own SlsConfig. init builds the primary client, then clients for
 * configs registered earlier through addInstance; after init, addInstance builds its client at
 * once. log turns each accepted entry into one SLS Log holding the entry's own fields, structured
 * fields and device and app fields, adding device and user identifiers only when PrivacyManager
 * reports consent, then hands that Log to the primary client and then each extra client. close
 * destroys all clients and forgets every extra config, so a later init rebuilds only the primary
 * client.
 */
package com.quanoto.android.logkit.provider

import android.content.Context
import android.util.Log
import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerException
import com.aliyun.sls.android.producer.LogProducerResult
import com.quanoto.android.logkit.LogEntry
import com.quanoto.android.logkit.collector.InfoCollector
import com.quanoto.android.logkit.config.SlsConfig
import com.quanoto.android.logkit.privacy.PrivacyManager
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class SlsLogProvider(
    private val context: Context,
    private val config: SlsConfig,
    private val infoCollector: InfoCollector,
    private val privacyManager: PrivacyManager
) : FilterableLogProvider() {

    // 保存配置用于更新 accessKey
    private var logProducerConfig: LogProducerConfig? = null

    /**
     * Primary client; null before a successful init and after close, in which case log sends
     * nothing to it.
     */
    private var client: LogProducerClient? = null
    private val initialized = AtomicBoolean(false)
    /**
     * Keyed by instance name; configs are kept separately so init can build clients for instances
     * registered before it ran.
     */
    private val additionalClients = ConcurrentHashMap<String, LogProducerClient>()
    private val additionalConfigs = ConcurrentHashMap<String, SlsConfig>()

    /**
     * Shared by all clients; it only logs results, warning on authorization or parameter failures,
     * and does not retry.
     */
    private val callback = LogProducerCallback { resultCode, reqId, errorMessage, logBytes, compressedBytes ->
        val result = LogProducerResult.fromInt(resultCode)
        if (config.debug) {
            Log.d(TAG, "send log result: $result, reqId: $reqId, error: $errorMessage, logBytes: $logBytes, compressedBytes: $compressedBytes")
        }
        when (result) {
            LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED,
            LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID -> {
                Log.w(TAG, "SLS config invalid: $result, $errorMessage")
            }
            else -> {}
        }
    }

    companion object {
        private const val TAG = "LogKit"
    }

    override fun init() {
        // compareAndSet makes a repeated init a no-op while initialized; the flag is set before
        // clients are built, so a failure below must reset it.
        if (initialized.compareAndSet(false, true)) {
            try {
                initClient(config, null)
                // A failing extra instance is logged and skipped; it does not undo the primary
                // client or clear the flag.
                additionalConfigs.forEach { (name, slsConfig) ->
                    try {
                        initClient(slsConfig, name)
                    } catch (e: Exception) {
                        Log.e(TAG, "add SLS instance $name failed", e)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "init SLS client failed", e)
                // Only a primary-client failure clears the flag, which lets a later init try
                // again.
                initialized.set(false)
            }
        }
    }

    /**
     * A null instanceName means the primary client; its config is also kept for updateAccessKey
     * and updateDestination.
     */
    private fun initClient(slsConfig: SlsConfig, instanceName: String?) {
        try {
            val producerConfig = createLogProducerConfig(slsConfig)
            val producerClient = LogProducerClient(producerConfig, callback)

            if (instanceName == null) {
                // 保存配置用于更新 accessKey
                logProducerConfig = producerConfig
                client = producerClient
            } else {
                // put returns the client stored earlier under this name, which is destroyed so
                // replacing an instance does not leave the old producer running.
                additionalClients.put(instanceName, producerClient)?.destroyLogProducer()
            }
        } catch (e: LogProducerException) {
            Log.e(TAG, "create LogProducerClient failed", e)
            // Rethrown so init can reset its flag or addInstance can log the failure.
            throw e
        }
    }

    private fun createLogProducerConfig(slsConfig: SlsConfig): LogProducerConfig {
        // A null or empty token is passed as an empty string in place of the token.
        val producerConfig = if (slsConfig.securityToken.isNullOrEmpty()) {
            LogProducerConfig(
                context,
                slsConfig.endpoint,
                slsConfig.project,
                slsConfig.logstore,
                slsConfig.accessKeyId,
                slsConfig.accessKeySecret,
                ""
            )
        } else {
            LogProducerConfig(
                context,
                slsConfig.endpoint,
                slsConfig.project,
                slsConfig.logstore,
                slsConfig.accessKeyId,
                slsConfig.accessKeySecret,
                slsConfig.securityToken
            )
        }

        slsConfig.topic?.let { producerConfig.setTopic(it) }

        // Attached at config level, unlike the per-log fields written in addAutoFields.
        producerConfig.addTag("app_version", infoCollector.appVersion)
        producerConfig.addTag("platform", "android")

        producerConfig.setPacketLogBytes(slsConfig.packetLogBytes)
        producerConfig.setPacketLogCount(slsConfig.packetLogCount)
        producerConfig.setPacketTimeout(slsConfig.packetTimeout)
        producerConfig.setMaxBufferLimit(slsConfig.maxBufferLimit)
        producerConfig.setConnectTimeoutSec(slsConfig.connectTimeoutSec)
        producerConfig.setSendTimeoutSec(slsConfig.sendTimeoutSec)
        producerConfig.setCompressType(slsConfig.compressType)

        if (slsConfig.enablePersistent) {
            producerConfig.setPersistent(1)
            // Without an explicit path, the file goes under filesDir/logkit, created on demand,
            // one per logstore; e.g. logstore "app" gives filesDir/logkit/log_app.dat.
            val persistentPath = slsConfig.persistentFilePath
                ?: File(context.filesDir, "logkit").also {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                }.let { File(it, "log_${slsConfig.logstore}.dat").absolutePath }
            producerConfig.setPersistentFilePath(persistentPath)
            producerConfig.setPersistentForceFlush(if (slsConfig.persistentForceFlush) 1 else 0)
            producerConfig.setPersistentMaxFileCount(slsConfig.persistentMaxFileCount)
            producerConfig.setPersistentMaxFileSize(slsConfig.persistentMaxFileSize)
            producerConfig.setPersistentMaxLogCount(slsConfig.persistentMaxLogCount)
        } else {
            producerConfig.setPersistent(0)
        }

        if (slsConfig.debug) {
            producerConfig.logProducerDebug()
        }

        return producerConfig
    }

    /**
     * The config is stored even before init so init can build it later; calling again with the
     * same name replaces the old client through initClient.
     */
    fun addInstance(name: String, slsConfig: SlsConfig) {
        additionalConfigs[name] = slsConfig
        if (initialized.get()) {
            try {
                initClient(slsConfig, name)
            } catch (e: Exception) {
                Log.e(TAG, "add SLS instance $name failed", e)
            }
        }
    }

    /**
     * An unknown name leaves both maps unchanged.
     */
    fun removeInstance(name: String) {
        additionalConfigs.remove(name)
        additionalClients.remove(name)?.destroyLogProducer()
    }

    override fun log(entry: LogEntry) {
        // Filtering runs before the init check; the SLS Log is built once and shared by every
        // client.
        if (!shouldLog(entry)) return
        if (!initialized.get()) return

        val logEntry = createLog(entry)

        try {
            // The primary client is fed first; if it throws, the outer catch skips the extra
            // clients for this entry.
            client?.addLog(logEntry)

            additionalClients.values.forEach { additionalClient ->
                try {
                    additionalClient.addLog(logEntry)
                } catch (e: Exception) {
                    // 忽略额外实例的日志添加异常
                }
            }
        } catch (e: Exception) {
            if (config.debug) {
                Log.e(TAG, "add log failed", e)
            }
        }
    }

    /**
     * Fields are written as level, tag, message, exception, extra, structured, then auto fields;
     * extra or structured keys such as "level" or "timestamp" are written again by later
     * putContent calls.
     */
    private fun createLog(entry: LogEntry): com.aliyun.sls.android.producer.Log {
        val slsLog = com.aliyun.sls.android.producer.Log()

        slsLog.putContent("level", entry.level.name)
        slsLog.putContent("tag", entry.tag)
        slsLog.putContent("message", entry.message)

        entry.throwable?.let {
            // The full stack trace goes into a single field.
            slsLog.putContent("exception", it.stackTraceToString())
        }

        entry.extraFields.forEach { (key, value) ->
            slsLog.putContent(key, value)
        }

        entry.structuredLog?.toFields()?.forEach { (key, value) ->
            slsLog.putContent(key, value)
        }

        addAutoFields(slsLog)

        return slsLog
    }

    private fun addAutoFields(slsLog: com.aliyun.sls.android.producer.Log) {
        // Consent is read per entry, so a change through PrivacyManager applies from the next log
        // call.
        val hasAgreed = privacyManager.isPrivacyAgreed

        // Time the SLS Log is built, as epoch milliseconds in a decimal string.
        slsLog.putContent("timestamp", System.currentTimeMillis().toString())
        slsLog.putContent("device_model", infoCollector.deviceModel)
        slsLog.putContent("os_version", infoCollector.osVersion)
        slsLog.putContent("app_version", infoCollector.appVersion)
        slsLog.putContent("app_version_code", infoCollector.appVersionCode)
        slsLog.putContent("network_type", infoCollector.networkType)

        // Identifiers are added only with consent; user_id and utdid are also skipped when null.
        if (hasAgreed) {
            slsLog.putContent("device_id", infoCollector.deviceId)
            infoCollector.userId?.let { slsLog.putContent("user_id", it) }
            infoCollector.utdId?.let { slsLog.putContent("utdid", it) }
        }
    }

    override fun flush() {
    }

    /**
     * Extra configs are cleared too, so instances added before close must be added again after a
     * new init.
     */
    override fun close() {
        client?.destroyLogProducer()
        client = null
        additionalClients.values.forEach { it.destroyLogProducer() }
        additionalClients.clear()
        additionalConfigs.clear()
        initialized.set(false)
    }

    override fun isInitialized(): Boolean = initialized.get()

    /**
     * 更新 AccessKey
     */
    fun updateAccessKey(accessKeyId: String, accessKeySecret: String, securityToken: String? = null) {
        try {
            // Changes only the primary client's config and returns silently before init; with a
            // token, resetSecurityToken sets all three values together, otherwise id and secret
            // are set one by one.
            val cfg = logProducerConfig ?: return
            if (securityToken.isNullOrEmpty()) {
                cfg.setAccessKeyId(accessKeyId)
                cfg.setAccessKeySecret(accessKeySecret)
            } else {
                cfg.resetSecurityToken(accessKeyId, accessKeySecret, securityToken)
            }
        } catch (e: Exception) {
            Log.e(TAG, "update access key failed", e)
        }
    }

    /**
     * 更新发送地址
     */
    fun updateDestination(endpoint: String, project: String, logstore: String) {
        try {
            // Changes only the primary client's destination; extra instances keep their own
            // configs.
            val cfg = logProducerConfig ?: return
            cfg.setEndpoint(endpoint)
            cfg.setProject(project)
            cfg.setLogstore(logstore)
        } catch (e: Exception) {
            Log.e(TAG, "update destination failed", e)
        }
    }
}
