/*
 * Startup task that sets up push and ties push messages and login events to account state. run
 * pre-initialises and initialises the business push manager, then registers a custom message
 * processor. That processor parses each message as JSON and, when it reports a kick-off from a
 * different device id, logs the user out on the main thread. Push is then bound to the current
 * user id, and a login receiver is registered. The receiver rebinds on login success, reports the
 * kick-off id once binding completes, and unbinds the alias on pending logout.
 */
package com.quanoto.android.miaojie_push_bundle

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.quanoto.android.android4login.LoginApplication
import com.quanoto.android.android4login.broadcast.LoginBroadcastHelper
import com.quanoto.android.android4login.kickoff.KickOffInstance
import com.quanoto.android.android4login.service.RemoteLoginImpl
import com.quanoto.android.android4login.util.LoginLogger
import com.quanoto.android.api.task.InheritTaggedTask
import com.quanoto.android.loginapi.OnLoginListener
import com.quanoto.android.miaojie_base_push_bundle.interfaces.PushProcessor
import com.quanoto.android.miaojie_base_push_bundle.push.UmPushManager
import com.quanoto.android.miaojie_push_bundle.push.UmBusinessPushManager
import com.quanoto.android.runtime.environment.IntimeRuntime
import java.util.HashMap

class PushInitTask: InheritTaggedTask () {
    override fun provideTagName(): String {
        return "PushInitTask"
    }

    override fun run(application: Application?, params: HashMap<String?, Any?>?) {
        UmBusinessPushManager.getInstance().preInit(application)
        UmBusinessPushManager.getInstance().init(application)

        //注册被顶出登录的回调
        registerUmKickOffEvent(application?.getApplicationContext())
    }

    //如果在其他端登录了当前账号则在本端被踢出
    private fun registerUmKickOffEvent(context: Context?) {

        UmPushManager.getInstance().addCustomMessageProcessor(object : PushProcessor {
            override fun dispatchMessage(sysMsg: String) {
                LoginLogger.d("UmPushManager msg = ", sysMsg)
                if (!TextUtils.isEmpty(sysMsg)) {
                    // Malformed JSON yields null instead of throwing, so such messages are
                    // silently ignored.
                    val kickOffObj = try { JSON.parseObject(sysMsg) } catch (e: Exception) { null }
                    if (kickOffObj != null && kickOffObj.containsKey("kickOff")) {
                        val isKickOff: Boolean = kickOffObj.getBoolean("kickOff")
                        if (isKickOff) {
                            val kickOffId: String? = kickOffObj.getString("kickOffId")
                            // reason stays empty when the message carries no reason key.
                            var reason = ""
                            if (kickOffObj.containsKey("reason")) {
                                reason = kickOffObj.getString("reason")
                            }
                            //判断kickOffId 不为空且不是本机登录时的id 则踢出登录
                            if (!TextUtils.isEmpty(IntimeRuntime.getDeviceId())) {
                                if (!TextUtils.isEmpty(kickOffId)) {
                                    if (!TextUtils.equals(
                                            IntimeRuntime.getDeviceId(),
                                            kickOffId
                                        )
                                    ) {
                                        val finalReason: String = reason

                                        //切换到主线程
                                        val handler: Handler = android.os.Handler(Looper.getMainLooper())
                                        // kickLogout is posted to the main looper so it runs on
                                        // the main thread whichever thread delivered the message.
                                        handler.post(Runnable { RemoteLoginImpl.getInstance().kickLogout(finalReason) })
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Accepting every message type means dispatchMessage receives all custom messages and
            // filters them by content itself.
            override fun isTargetPushType(messageType: String): Boolean {
                return true
            }
        })
        // This binds with the user id known at startup; later logins rebind through the receiver
        // registered next.
        UmBusinessPushManager.getInstance().bind(LoginApplication.getApplication().applicationContext,
            RemoteLoginImpl.getInstance().accountInfoModel.userId
        )
        registerUserLoginReceiver(context)
    }

    private fun registerUserLoginReceiver(context: Context?) {
        LoginBroadcastHelper.registerLoginReceiver(context, object : OnLoginListener {
            override fun onLoginSuccess() {
                umPushBind()
            }

            override fun onLoginCancel() {}

            override fun onLoginFail() {}

            override fun onLogout() {}

            // Unbinds the push alias for the current alias type and user id, passing no callback.
            override fun onPendingLogout() {
                val aliasType: String? = UmBusinessPushManager.getInstance().aliasType
                UmPushManager.getInstance().unBind(
                    LoginApplication.getApplication(),
                    aliasType,
                    RemoteLoginImpl.getInstance().accountInfoModel.userId,
                    null
                )
            }
        })
    }

    /**
     * The user id is read when this runs, so it reflects the account that just logged in; the
     * kick-off id report is sent only from the bind callback.
     */
    private fun umPushBind() {
        UmBusinessPushManager.getInstance().bind(LoginApplication.getApplication().applicationContext,
            RemoteLoginImpl.getInstance().accountInfoModel.userId
        ) {
            //绑定后上报
            KickOffInstance.kickOffReportIdRequest()
        }
    }
}
