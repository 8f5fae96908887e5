/*
 * Wraps the WeChat SDK for sharing, launching mini programs, login and payment, and passes SDK
 * results back to listeners through EventBus. The constructor creates the API and registers for
 * events only when an app id is configured, so every method that uses api checks appId first.
 * Share calls load a thumbnail and hand it to a callback that builds and sends the request. Pay
 * and login only send requests; onMessageEvent maps the later responses to listener codes. Call
 * release to undo the EventBus registration.
 */
package app.ui

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.context.AppContextHolder
import com.dradator.shopcore.R
import com.dradator.shopcore.adapter.third.ILoginListener
import com.dradator.shopcore.adapter.third.IPayListener
import com.dradator.shopcore.model.AppConfig
import com.dradator.shopcore.model.MessageEvent
import com.dradator.shopcore.model.WeChatMiniModel
import com.dradator.shopcore.model.WeChatMiniShareModel
import com.dradator.shopcore.model.WeChatPayModel
import com.dradator.shopcore.utils.ImageLoadUtil
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 微信相关接口
 */
class WeChatHelper {

    /**
     * Set only in the constructor, and only when the app id is non-empty; reading it before then
     * throws.
     */
    lateinit var api: IWXAPI

    /**
     * onMessageEvent reports 0 on success, -2 on cancel, and -1 or the SDK error code on failure.
     */
    var payListener : IPayListener? = null
    /**
     * On success the message is the auth code from SendAuth.Resp.
     */
    var loginListener : ILoginListener? = null


    var appId: String? = null


    /**
     * 初始化 需要 appId
     */
    constructor(activity: Activity) {
        // Read once from AppConfig, so this instance does not see later config changes.
        this.appId = AppConfig.WECHAT_APP_ID
        if (!this.appId.isNullOrEmpty()) {
            api = WXAPIFactory.createWXAPI(activity, appId)
            // Without this registration, onMessageEvent never receives responses.
            EventBus.getDefault().register(this)
        }
    }


    /**
     * 分享微信小程序
     */
    fun shareMiniProgram(context: FragmentActivity, shareModel: WeChatMiniShareModel) {
        // Without an app id the user sees an unsupported-function toast, but only if an
        // application context is available.
        if (appId.isNullOrEmpty()) {
            if (AppContextHolder.getAppContext() != null) {
                Toast.makeText(AppContextHolder.getAppContext(), R.string.shop_core_unsupported_function, Toast.LENGTH_SHORT).show()
            }
            return
        }
        // The share request is built and sent later, inside MiniProgramShareCallback, once the
        // thumbnail has loaded.
        ImageLoadUtil.loadBitmap(shareModel.thumbUrl, context, 131072, MiniProgramShareCallback(shareModel, this))
    }


    /**
     * 分享 H5 网页
     *
     * @param context    上下文
     * @param shareModel 网页分享对象
     */
    fun shareWebpage(context: FragmentActivity, shareModel: WeChatMiniShareModel) {
        if (appId.isNullOrEmpty()) {
            if (AppContextHolder.getAppContext() != null) {
                Toast.makeText(AppContextHolder.getAppContext(), R.string.shop_core_unsupported_function, Toast.LENGTH_SHORT).show()
            }
            return
        }
        // This passes a different numeric argument to the loader than the mini program share does.
        ImageLoadUtil.loadBitmap(shareModel.thumbUrl, context, 65536, WebpageShareCallback(shareModel, this))
    }

    /**
     * 微信小程序跳转方法
     *
     * @param model 微信小程序跳转model
     */
    fun launchMiniProgram(model: WeChatMiniModel) {
        // Unlike the share and pay methods, this returns without showing a toast.
        if (appId.isNullOrEmpty()) {
            return
        }
        val req = WXLaunchMiniProgram.Req()
        req.userName = model.userName
        req.path = model.path
        req.extData = model.extData
        req.miniprogramType = model.miniProgramType
        api!!.sendReq(req)
    }


    fun pay(data1: Any?) {
        if (appId.isNullOrEmpty()) {
            if (AppContextHolder.getAppContext() != null) {
                Toast.makeText(AppContextHolder.getAppContext(), R.string.shop_core_unsupported_function, Toast.LENGTH_SHORT).show()
            }
            return
        }
        // data1 must be a WeChatPayModel; any other value, null included, makes the cast throw.
        val weChatPayModel = data1 as WeChatPayModel
        val request = PayReq()
        request.appId = appId
        request.partnerId = weChatPayModel.merchantId // 商户号
        request.prepayId = weChatPayModel.payToken
        request.nonceStr = weChatPayModel.nonceStr
        request.timeStamp = weChatPayModel.timeStamp
        request.packageValue = weChatPayModel.packageValue // 扩展字段 设定值
        request.sign = weChatPayModel.sign
        request.signType =weChatPayModel.signType
        request.extData = "MARKETAPP" // optional
        // The outcome is not returned here; only onMessageEvent reports results to payListener.
        api.sendReq(request)
    }


    /**
     * 取消监听微信回调
     */
    fun release() {
        EventBus.getDefault().unregister(this)
    }


    /**
     * 微信登录
     */
    fun login() {
        if (appId.isNullOrEmpty()) {
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo"
        // On success, loginListener receives the auth code, not user data.
        api!!.sendReq(req)
    }


    /**
     * 检查微信是否安装
     *
     * @return true 已安装
     */
    fun isWeChatInstalled(): Boolean {
        if (appId.isNullOrEmpty()) {
            return false
        }
        return this.api!!.isWXAppInstalled
    }


    /**
     * Runs on the main thread. Code 3 carries a payment BaseResp, code 4 a SendAuth.Resp, and code
     * 10 a payment check result; all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent?) {
        if (event?.code == 3 && event.data != null) {
            val resp = event.data as BaseResp
            // errCode 等于 0时表示成功
            if (resp.errCode == -2) {
                payListener?.callback(-2, "取消支付")
                return
            }
            if (resp.errCode != 0) {
                payListener?.callback(resp.errCode, resp.errStr ?: "支付失败")
                return
            }
            payListener?.callback(0, "")
        } else if (event?.code==4 && event.data != null) {
            val resp = event.data as SendAuth.Resp
            if (resp.errCode == -2) {
                loginListener?.callback(-2, "取消授权")
                return
            }
            if (resp.errCode != 0) {
                loginListener?.callback(resp.errCode, resp.errStr?: "授权失败")
                return
            }
            loginListener?.callback(0, resp.code)
        }
        else  if (event!=null && event.code == 10) {// 检查是否支付
            val result = event.data
            if (result == null) {
                return
            }
            val json = result.toString()
            // Data without a brace counts as a failure before any JSON parsing is tried.
            if (!json.contains("{")) {
                payListener?.callback(-1, "")
                return
            }
            val jsonObject = JSONObject(event.data.toString())
            // optInt returns 0 when errCode is absent, so a JSON object without that field counts
            // as success.
            val errCode = jsonObject.optInt("errCode")
            if (errCode != 0) {
                payListener?.callback(-1, "")
                return
            }
            payListener?.callback(0, "")
        }
    }


    /**
     * Builds an id from the type and the current milliseconds; a null type gives a "null" prefix.
     */
    internal fun createTransaction(type: String?): String {
        return type + System.currentTimeMillis()
    }

}
