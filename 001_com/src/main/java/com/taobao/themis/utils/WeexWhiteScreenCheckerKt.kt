/*
 * Runs a delayed, one-shot white-screen check on a container view and reports the result to a
 * callback on the main thread. Construction reads a type, two thresholds and a JSON string list
 * from key-value storage under one business id, falling back to 0 or null. startCheck stores its
 * arguments, cancels any earlier job and launches a coroutine in a scope shared by all instances.
 * The coroutine waits five seconds, asks the check listener on the main thread whether to check,
 * runs the view check on the IO dispatcher, then reports WHITE_SCREEN, NORMAL or UNKNOWN. destroy
 * sets a flag that each stage rechecks and cancels the running job.
 */
package com.taobao.themis.utils

import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage
import com.quanoto.android.runtime.utils.StringUtil
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WeexWhiteScreenCheckerKt {

    private var weexContainer: View? = null
    private var originalUrl: String? = null
    private var pageName: String? = null

    // 标记是否已销毁
    private val destroyed = AtomicBoolean(false)

    /**
     * Stays null when the stored string is absent or cannot be parsed as a JSON string array.
     */
    private var whiteList: List<String>? = null

    private var thresholdWidth: Int = 0
    private var thresholdHeight: Int = 0
    private var type: Int = 0

    /**
     * Read on the main thread only after the delay, so it can still be set after startCheck
     * returns.
     */
    internal var checkListener: ICheckListener? = null

    fun setCheckListener(checkListener: ICheckListener?) {
        this.checkListener = checkListener
    }

    private var callback: WhiteScreenCheckCallback? = null

    // 持有当前任务的引用，用于取消
    private var currentJob: Job? = null

    // 定义回调接口
    interface WhiteScreenCheckCallback {
        fun onCheckResult(url: String?, whiteScreenStatus: WhiteScreenStatus?)
    }

    init {
        // 从存储中同步读取配置
        loadConfig()
    }

    private fun loadConfig() {
        val kvStorage = MegaKVStorage.createInstance()
        // For example, a stored "12" gives 12, while a missing value or "abc" gives the default 0.
        type = parseInt(kvStorage.getItem(BIZ_ID, "type").data, 0)
        thresholdWidth = parseInt(kvStorage.getItem(BIZ_ID, "thresholdWidth").data, 0)
        thresholdHeight = parseInt(kvStorage.getItem(BIZ_ID, "thresholdHeight").data, 0)

        val whiteListStr = kvStorage.getItem(BIZ_ID, "whiteList").data

        whiteListStr?.let {
            try {
                // The anonymous TypeToken keeps the generic list type, which a plain class literal
                // would lose to erasure.
                whiteList = Gson().fromJson(it, object : TypeToken<List<String?>?>() {}.type)
            } catch (e: Exception) {
                whiteList = null
                e.printStackTrace()
            }
        }
    }

    /**
     * The return inside run leaves the whole function, so the final return is reached only when
     * strValue is null.
     */
    private fun parseInt(strValue: String?, defaultValue: Int): Int {
        strValue?.run {
            try {
                return this.toInt()
            } catch (e: NumberFormatException) {
                return defaultValue
            }
        }
        return defaultValue
    }

    /**
     * Once set, the flag makes every later startCheck return false and stops any pending callback,
     * even one already past its cancellation points.
     */
    fun destroy() {
        destroyed.set(true)
        currentJob?.cancel()
        currentJob = null
    }

    // 使用协程异步检测
    fun startCheck(
        weexContainer: View?,
        originalUrl: String?,
        pageName: String?,
        callback: WhiteScreenCheckCallback?
    ): Boolean {
        if (destroyed.get()) {
            return false
        }

        // Returning here leaves any earlier job running, since cancellation happens only further
        // down.
        if (weexContainer == null || callback == null) {
            return false
        }

        this.weexContainer = weexContainer
        this.originalUrl = originalUrl
        this.pageName = pageName
        this.callback = callback

        // 取消之前的检测任务（如果有）
        currentJob?.cancel()

        // 在共享协程作用域中启动新的任务
        currentJob = sharedScope.launch {
            try {
                // Waits 5000 ms; a cancel or destroy during this wait throws
                // CancellationException, which the catch below rethrows.
                delay(DEFAULT_DELAY_CHECK_TIME)
                // When StringUtil.checkNulls rejects the listener and view, the callback gets a
                // null status here and then UNKNOWN from the branch below.
                val needCheck = withContext(Dispatchers.Main) {
                    if (destroyed.get()) {
                        return@withContext false
                    }
                    if (callback == null) {
                        return@withContext false
                    }
                    if (StringUtil.checkNulls(checkListener, weexContainer)) {
                        callback?.onCheckResult(originalUrl, null)
                        return@withContext false
                    }
                    return@withContext checkListener?.needCheck() == true
                }
                if (!needCheck) {
                    withContext(Dispatchers.Main) {
                        if (!destroyed.get() && callback != null) {
                            callback.onCheckResult(originalUrl, WhiteScreenStatus.UNKNOWN)
                        }
                    }
                    return@launch
                }

                // 切换到IO线程执行耗时操作
                val isWhiteScreen = withContext(Dispatchers.IO) {
                    // 确保协程在检查过程中没有被取消
                    if (isActive && !destroyed.get()) {
                        // If the job is no longer active or was destroyed, false stands in, and
                        // the main-thread step below still checks the flag before reporting.
                        WXWSCheckUtil.isWhiteScreen(weexContainer)
                    } else {
                        false
                    }
                }

                // 切换回主线程处理UI结果
                withContext(Dispatchers.Main) {
                    if (destroyed.get()) {
                        return@withContext
                    }
                    val whiteScreenStatus =
                        if (isWhiteScreen) WhiteScreenStatus.WHITE_SCREEN else WhiteScreenStatus.NORMAL
                    callback?.onCheckResult(originalUrl, whiteScreenStatus)
                }
            } catch (e: CancellationException) {
                // 协程被取消，继续向上抛出
                throw e
            } catch (e: Exception) {
                // Any failure, whether from the listener, the view check or the callback itself,
                // is reported as UNKNOWN; a second failure while reporting is swallowed.
                try {
                    // 确保在主线程调用回调
                    withContext(Dispatchers.Main) {
                        if (!destroyed.get() && callback != null) {
                            callback.onCheckResult(originalUrl, WhiteScreenStatus.UNKNOWN)
                        }
                    }
                } catch (innerE: Exception) {
                    // 忽略回调异常
                }
            }
        }
        // True means only that a job was launched, not that a result will arrive.
        return true
    }

    /**
     * sharedScope uses a SupervisorJob, so one failing check does not cancel the checks of other
     * instances.
     */
    companion object {
        private const val DEFAULT_DELAY_CHECK_TIME: Long = 5000

        // 共享的主线程协程作用域
        private val sharedScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

        private const val BIZ_ID = "white_screen_detector"
    }

    /**
     * Returning false skips the view check and yields an UNKNOWN result.
     */
    interface ICheckListener {

        // 是否需要检测
        fun needCheck(): Boolean
    }
}
