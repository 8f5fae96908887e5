/*
 * Startup task that sets up LogKit for the app. It stores access keys, then initializes LogKit
 * with a fixed endpoint, project and logstore. It tags logs with the device id from
 * IntimeRuntime.getMjTTID() and with the current user id if someone is logged in. A login receiver
 * refreshes the user id after each successful login. The keys are saved before init, and init is
 * configured with useKeystore(true). The user id is set once here and again on each login success;
 * the other login events are left empty.
 */
package com.taobao.quatavio.log

import android.app.Application
import android.util.Log

import com.quanoto.android.abilityidl.ability.UserAccountUser
import com.quanoto.android.abilityidl.abilitynative.MegaUser
import com.quanoto.android.android4login.broadcast.LoginBroadcastHelper
import com.quanoto.android.api.task.InheritTaggedTask
import com.quanoto.android.loginapi.OnLoginListener
import com.quanoto.android.logkit.LogKit
import com.quanoto.android.logkit.config.SlsConfig
import com.quanoto.android.runtime.environment.Debuggable
import com.quanoto.android.runtime.environment.IntimeRuntime

class LogKitInitTask : InheritTaggedTask() {
    /**
     * params is ignored, so every setting comes from the values written in this method.
     */
    override fun run(application: Application, params: HashMap<String, in Any>?) {
        LogKit.saveAccessKey(
            application.applicationContext,
            "YOUR_ACCESS_KEY_ID",
            "YOUR_ACCESS_KEY_SECRET"
        )
        // The debug flag follows Debuggable.isDebug(), and packetTimeout(3000) and
        // packetLogCount(30) are passed through as fixed numbers.
        LogKit.init(
            application.applicationContext,
            SlsConfig.Companion.Builder()
                .endpoint("https://cn-hangzhou.log.aliyuncs.com")
                .project("app-mj-android-base")
                .logstore("mj_business")
                .useKeystore(true)
                .debug(Debuggable.isDebug())
                .packetTimeout(3000)
                .packetLogCount(30)
                .build()
        )
        // 验证 LogKit 是否正常初始化
        Log.d("LogKitInitTask", "LogKit initialized: ${LogKit.isInitialized()}")

        // 设置UTDID，用于在日志中识别设备
        LogKit.setUtdId(IntimeRuntime.getMjTTID())
        // 设置初始userId（如果已登录）
        val user = MegaUser.createInstance()
        // The check compares against true, so a null isLogin result counts as logged out, and the
        // user id is only set when user data is present.
        if (user.isLogin().data == true && user.getUser().data != null) {
            LogKit.setUserId((user.getUser().data!! as UserAccountUser).userId)
        }
        //可以监听登录事件
        LoginBroadcastHelper.registerLoginReceiver(
            application.applicationContext,
            object : OnLoginListener {
                override fun onLoginCancel() {
                }

                override fun onPendingLogout() {
                }

                override fun onLoginSuccess() {
                    // The nullable cast turns missing user data into null, so LogKit receives a
                    // null userId rather than the call failing.
                    val userAccessInfo =
                        (MegaUser.createInstance().getUser().data) as UserAccountUser?
                    LogKit.setUserId(userAccessInfo?.userId)
                }

                override fun onLoginFail() {
                }

                override fun onLogout() {
                }
            })
    }

    override fun provideTagName(): String {
        return "LogKitInitTask"
    }
}
