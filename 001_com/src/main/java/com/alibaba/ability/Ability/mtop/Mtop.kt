/*
 * Exposes a network-request ability. send turns the caller's parameters into an MtopRequest and an
 * MtopBusiness, registers a listener, starts the request, schedules a timeout on the main thread
 * and returns ExecutingResult at once. The listener settles each request only once through an
 * AtomicBoolean: whichever of success, error, system error or timeout arrives first produces the
 * single callback, and later arrivals are ignored. callbackResult turns a response into a JSON
 * object with the code, a cache flag and network stats. isSupportAccountSite separately reports
 * whether an account site resolves to an instance id.
 */
package com.alibaba.ability.Ability.mtop

import android.content.Context
import android.text.TextUtils
import com.alibaba.ability.Ability.MtopAbility
import com.alibaba.ability.Ability.MtopIsSupportAccountSiteParam
import com.alibaba.ability.Ability.MtopSendParam
import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.ExecutingResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.IRemoteCacheListener
import com.taobao.tao.remotebusiness.MtopBusiness
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import mtopsdk.common.util.StringUtils
import mtopsdk.mtop.common.MtopCacheEvent
import mtopsdk.mtop.domain.ApiTypeEnum
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.JsonTypeEnum
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.domain.ProtocolEnum
import mtopsdk.mtop.intf.MtopAccountSiteUtils

class Mtop : MtopAbility() {

    override fun isSupportAccountSite(
      param: MtopIsSupportAccountSiteParam,
      callback: AbilityCallback,
      context: IAbilityContext
    ): ExecuteResult {
      // A null or empty accountSite is rejected with code 400 before any lookup.
      if (TextUtils.isEmpty(param.accountSite)) {
        return ErrorResult("400", "account参数为空")
      }

      val instanceId =
        MtopAccountSiteUtils.getInstanceId(param.accountSite)
      // isSupport is true only when the site maps to an instance id, so a null id reports the site
      // as unsupported.
      return FinishResult(JSONObject().apply {
        this["isSupport"] = instanceId != null
      })
    }

    override fun send(
      param: MtopSendParam, callback: AbilityCallback,
      abilityContext: IAbilityContext
    ): ExecuteResult {
      // Without an Android context no request is built, and a 500 error is returned instead.
      val context: Context? = abilityContext.abilityEnv.context
      if (context != null) {
        val mtopRequest: MtopRequest = buildMtopRequest(param)
        val mtopBusiness: MtopBusiness =
          buildMtopBusiness(
            mtopRequest, param, context,
            abilityContext.userDataMap
          )
        val mtopListener =
          MtopListener(
            mtopBusiness,
            callback
          )
        // The listener is registered before startRequest so that this request's callbacks reach
        // it.
        mtopBusiness.registerListener(mtopListener)
        mtopBusiness.startRequest()
        // The request is already started here, so the clamp only affects when the timeout fires. A
        // value of 0 or below becomes 20000 ms, and anything above 60000 becomes 60000.
        if (param.timeout <= 0) {
          param.timeout = 20000
        } else if (param.timeout > 60000) {
          param.timeout = 60000
        }
        // When this fires after a result has already arrived, onTimeOut finds the flag set and
        // does nothing. Example: timeout 0 is clamped to 20000, so after 20 s with no response the
        // request is cancelled and any cached response is delivered.
        MegaUtils.runOnMain(Runnable { mtopListener.onTimeOut() }, param.timeout.toLong())
        // The real outcome arrives later through callback.
        return ExecutingResult()
      } else {
        return ErrorResult("500", "env.getConext is null")
      }
    }

  /** 构造请求MtopRequest  */
    private fun buildMtopRequest(param: MtopSendParam): MtopRequest {
      val mtopRequest = MtopRequest()
      mtopRequest.apiName = param.api
      mtopRequest.version = param.v
      // needEcode follows needLogin, and a null flag counts as false for both fields.
      mtopRequest.needEcode = param.needLogin == true
      mtopRequest.needSession = param.needSession == true
      // Non-empty data is sent both as a JSON string and as a params map. The cast is unchecked,
      // so map values that are not strings stay as they are.
      if (param.data != null && !param.data!!.isEmpty()) {
        mtopRequest.data = JSONObject(param.data).toString()
        @Suppress("UNCHECKED_CAST")
        mtopRequest.dataParams = param.data as MutableMap<String, String>?
      }
      return mtopRequest
    }

    private fun buildMtopBusiness(
      mtopRequest: MtopRequest, paramObj: MtopSendParam,
      context: Context,
      userContextData: Map<String, Any?>?
    ): MtopBusiness {
      var mtopInstanceId = userContextData?.get("mtopInstanceId")?.toString()
      if (StringUtils.isNotBlank(mtopInstanceId)) {
        // the instance id given in the user context wins
      } else if (StringUtils.isNotBlank(paramObj.accountSite)) {
        mtopInstanceId =
          MtopAccountSiteUtils.getInstanceId(paramObj.accountSite) ?: ""
      } else {
        mtopInstanceId = ""
      }
      val build: MtopBusiness
      if (StringUtils.isNotBlank(mtopInstanceId)) {
        build = MtopBusiness.build(mtopsdk.mtop.intf.Mtop.instance(mtopInstanceId, context), mtopRequest)
      } else {
        build = MtopBusiness.build(mtopRequest)
      }
      // Login UI is shown for every sessionOption except exactly "AutoLoginOnly", including null.
      val showLoginUI = !paramObj.sessionOption.equals(AUTO_LOGIN_ONLY)
      build.showLoginUI(showLoginUI)
      // Only isHttps == true selects HTTPSECURE; null or false gives HTTP.
      if (paramObj.isHttps == true) {
        build.protocol(ProtocolEnum.HTTPSECURE)
      } else {
        build.protocol(ProtocolEnum.HTTP)
      }

      if (paramObj.useCache == true) {
        build.useCache()
      }
      // secType must be non-null. Any value above 0 enables useWua.
      if (paramObj.secType!! > 0) {
        build.useWua()
      }
      // The method is compared ignoring case, so "post" gives POST and anything else, including
      // null, gives GET.
      build.reqMethod(if (MethodEnum.POST.method.equals(paramObj.method, true)) MethodEnum.POST else MethodEnum.GET)
      if (StringUtils.isNotBlank(paramObj.mpHost)) {
        build.setCustomDomain(paramObj.mpHost)
      }
      // Only the two exact lowercase values pass. They are uppercased with Locale.US to match the
      // enum names, which avoids locale-specific case rules: "originaljson" becomes ORIGINALJSON.
      if (StringUtils.isNotBlank(paramObj.dataType)
        && ("json" == paramObj.dataType || "originaljson" == paramObj.dataType)
      ) {
        build.setJsonType(
          JsonTypeEnum.valueOf(
            paramObj.dataType!!.uppercase(
              Locale.US
            )
          )
        )
      }

      // Null header values are dropped and the others are stringified: {"a": 1, "b": null} becomes
      // {"a": "1"}.
      if (paramObj.extHeaders != null && !paramObj.extHeaders.isNullOrEmpty()) {
        val headers: MutableMap<String, String> = HashMap()
        for ((key, value) in paramObj.extHeaders!!) {
          if (value == null) continue
          headers[key] = value.toString()
        }
        build.headers(headers)
      }
      // Query parameters follow the same rule, skipping null values and stringifying the rest.
      if (paramObj.extQuerys != null) {
        for ((key, value) in paramObj.extQuerys!!) {
          if (value == null) continue
          build.addHttpQueryParameter(key, value.toString())
        }
      }
      // The user agent is passed in its own headers call under the key x-ua.
      if (StringUtils.isNotBlank(paramObj.userAgent)) {
        val headers: MutableMap<String, String> = HashMap()
        headers["x-ua"] = paramObj.userAgent!!
        build.headers(headers)
      }
      if (StringUtils.isNotBlank(paramObj.ttid)) {
        build.ttid(paramObj.ttid)
      }
      if (StringUtils.isNotBlank(paramObj.pageUrl)) {
        build.setPageUrl(paramObj.pageUrl)
      }
      if (StringUtils.isNotBlank(paramObj.userInfo)) {
        build.setUserInfo(paramObj.userInfo)
      }
      val miniAppKey = userContextData?.get("miniAppKey")?.toString()
      if (StringUtils.isNotBlank(miniAppKey)) {
        build.setMiniAppKey(miniAppKey)
      }
      val requestSourceAppKey =
        userContextData?.get("requestSourceAppKey")?.toString()
      if (StringUtils.isNotBlank(requestSourceAppKey)) {
        build.setRequestSourceAppKey(requestSourceAppKey)
      }
      val openBizData = userContextData?.get("openBizData")?.toString()
      if (StringUtils.isNotBlank(openBizData)) {
        build.setOpenBizData(openBizData)
      }
      val openAppKey = userContextData?.get("openAppKey")?.toString()
      if (StringUtils.isNotBlank(openAppKey)) {
        build.mtopProp.openAppKey = openAppKey
      }
      // isInnerOpen and bizId are used only when the stored value already has type Boolean or Int.
      // Any other type yields null through as? and is ignored; for example, bizId stored as the
      // string "5" is skipped.
      val isInnerOpen = userContextData?.get("isInnerOpen") as? Boolean
      if (isInnerOpen != null) {
        build.mtopProp.isInnerOpen = isInnerOpen
      }
      val apiType = userContextData?.get("apiType")?.toString()
      // apiType is changed only when the string equals ISV_OPEN_API's value.
      if (!StringUtils.isBlank(apiType) && ApiTypeEnum.ISV_OPEN_API.apiType == apiType) {
        build.mtopProp.apiType = ApiTypeEnum.ISV_OPEN_API
      }
      val bizId = userContextData?.get("bizId") as? Int
      if (bizId != null) {
        build.setBizId(bizId)
      }
      val openBiz = userContextData?.get("openBiz")?.toString()
      if (StringUtils.isNotBlank(openBiz)) {
        build.setOpenBiz(openBiz)
      }
      val traceId = userContextData?.get("traceId")?.toString()
      if (StringUtils.isNotBlank(traceId)) {
        build.setPTraceId(traceId)
      }
      // Missing domain keys become empty strings, and setCustomDomain is called with all three on
      // every build.
      val customOnlineDomain: String =
        userContextData?.get("customOnlineDomain")?.toString() ?: ""
      val customPreDomain: String =
        userContextData?.get("customPreDomain")?.toString() ?: ""
      val customTestDomain: String =
        userContextData?.get("customTestDomain")?.toString() ?: ""
      build.setCustomDomain(customOnlineDomain, customPreDomain, customTestDomain)
      return build
    }

  /**
   * Receives the request's outcome events and the timeout, and forwards exactly one result to
   * callback.
   */
  class MtopListener(private val mtopBusiness: MtopBusiness, private val callback: AbilityCallback) :
    IRemoteBaseListener,
    IRemoteCacheListener {

    /**
     * Set by whichever outcome path first wins compareAndSet; the others then skip their work.
     */
    private val isFinish = AtomicBoolean(false)

    /**
     * Holds the response from the latest cache event. It is read only by onTimeOut, as a fallback
     * result.
     */
    private var cachedResponse: MtopResponse? = null

    override fun onCached(event: MtopCacheEvent?, pojo: BaseOutDo?, context: Any?) {
      if (event != null) {
        cachedResponse = event.mtopResponse
      }
    }

    override fun onError(requestType: Int, response: MtopResponse?, requestContext: Any?) {
      if (isFinish.compareAndSet(false, true)) {
        // The result is posted to the main thread.
        MegaUtils.runOnMain(Runnable { callbackResult(callback, response) })
      }

    }

    override fun onSuccess(
      requestType: Int, response: MtopResponse?,
      pojo: BaseOutDo?, requestContext: Any?
    ) {
      if (isFinish.compareAndSet(false, true)) {
        MegaUtils.runOnMain(Runnable({ callbackResult(callback, response) }))
      }

    }

    override fun onSystemError(requestType: Int, response: MtopResponse?, requestContext: Any?) {
      if (isFinish.compareAndSet(false, true)) {
        // System errors are delivered on the shared one-thread scheduler rather than on the main
        // thread.
        scheduledExecutorService.submit(Runnable { callbackResult(callback, response) })
      }
    }

    /**
     * Runs on the main thread from send's delayed runnable. It cancels the request and delivers
     * cachedResponse; if no cache event arrived, that is null and gives MP_TIME_OUT.
     */
    fun onTimeOut() {
      if (isFinish.compareAndSet(false, true)) {
        mtopBusiness.cancelRequest()
        callbackResult(callback, cachedResponse)
      }
    }

    private fun callbackResult(
      callback: AbilityCallback,
      response: MtopResponse?
    ) {
      var ret: JSONObject = JSONObject()
      // A null response can come from a timeout with no cache or from a listener event with no
      // response; both report code -1 with MP_TIME_OUT.
      if (response == null) {
        ret["code"] = "-1"
        ret["ret"] = JSONArray().apply { add("MP_TIME_OUT") }
        callback.errorCallback(ErrorResult("-1", "MP_TIME_OUT", ret))
        return
      }

      val code = response.responseCode.toString()
      ret["code"] = code
      // An invalid session is reported before the body is parsed, so the caller gets no payload.
      if (response.isSessionInvalid) {
        ret["ret"] = JSONArray().apply { add("ERR_SID_INVALID") }
        callback.errorCallback(ErrorResult(code, "ERR_SID_INVALID", ret))
        return
      }

      if (response.bytedata != null) {
        try {
          // When parsing fails, ret is replaced by an empty object. The code is added again
          // afterwards because ret has been replaced.
          ret = JSON.parseObject(String(response.bytedata!!))
        } catch (t: Throwable) {
          ret = JSONObject()
        }

        ret["code"] = code
        // "0" is used only when the response came from the network; every other source gives "1".
        ret["isFromCache"] =
          if (response.source == MtopResponse.ResponseSource.NETWORK_REQUEST) "0" else "1"
        val statInfo = JSONObject()
        ret["stat"] = statInfo
        val mtopStat = response.mtopStat
        // Missing stats are reported as zeros, so stat always has both keys.
        if (mtopStat == null || mtopStat.networkStats == null) {
          statInfo["oneWayTime"] = 0
          statInfo["recDataSize"] = 0
        } else {
          val netStat = mtopStat.networkStats
          statInfo["oneWayTime"] = netStat.oneWayTime_ANet
          statInfo["recDataSize"] = netStat.recvSize
        }
      }
      // Without bytedata, ret holds only the code. A failed API call adds retCode and is reported
      // as HY_FAILED.
      if (response.isApiSuccess) {
        callback.finishCallback(FinishResult(ret))

      } else {
        ret["retCode"] = response.retCode
        callback.errorCallback(ErrorResult(code, "HY_FAILED", ret))
      }

    }
  }

  companion object {
    private const val AUTO_LOGIN_ONLY = "AutoLoginOnly"
    /**
     * One thread shared by all listeners, used only for system-error callbacks.
     */
    val scheduledExecutorService: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
  }
}
