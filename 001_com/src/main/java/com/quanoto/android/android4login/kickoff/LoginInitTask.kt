/*
 * Registers a push processor that parses each custom message as a JSON object. If the message
 * holds kickOff true and a kickOffId that differs from this device's id, the processor posts a
 * kick logout to the main thread, passing the optional reason. Every run of the task adds the
 * processor again.
 */
package com.quanoto.android.android4login.kickoff

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.quanoto.android.android4login.service.RemoteLoginImpl
import com.quanoto.android.android4login.util.LoginLogger
import com.quanoto.android.api.task.InheritTaggedTask
import com.quanoto.android.miaojie_base_push_bundle.interfaces.PushProcessor
import com.quanoto.android.miaojie_base_push_bundle.push.UmPushManager
import com.quanoto.android.runtime.environment.IntimeRuntime
import java.util.HashMap

class LoginInitTask : InheritTaggedTask() {
    override fun run(application: Application?, params: HashMap<String, Any>?) {
        UmPushManager.getInstance().addCustomMessageProcessor(object : PushProcessor {
            override fun dispatchMessage(sysMsg: String) {
                LoginLogger.d("UmPushManager msg = ", sysMsg)
                // Empty or null text is dropped before parsing, and the null check below also
                // drops text that parses to no object.
                if (!TextUtils.isEmpty(sysMsg)){
                    val contentObj = JSON.parseObject(sysMsg)
                    if (contentObj!=null&&contentObj.containsKey("kickOff")){
                        val b = contentObj.getBoolean("kickOff")
                        // Only a true flag proceeds: for example, {"kickOff":false} stops here.
                        if (b){
                            val kickOffId = contentObj.getString("kickOffId")
                            // The reason stays empty when the message has no reason key.
                            var reason = ""
                            if (contentObj.containsKey("reason")){
                                reason = contentObj.getString("reason")
                            }
                            // Kick out only when the pushed id differs from the device id this
                            // device reported at login
                            if (!TextUtils.isEmpty(IntimeRuntime.getDeviceId())&&!TextUtils.isEmpty(kickOffId)&&!TextUtils.equals(IntimeRuntime.getDeviceId(),kickOffId)){
                                // kickLogout always runs on the main looper, whatever thread
                                // dispatchMessage is called on.
                                Handler(Looper.getMainLooper()).post{RemoteLoginImpl.getInstance().kickLogout(reason)
                                }
                            }
                        }
                    }
                }
            }

            // This accepts every message type, so all custom messages reach dispatchMessage.
            override fun isTargetPushType(messageType: String): Boolean {
                return true
            }

        })
    }

    override fun provideTagName(): String {
        return "LoginInitTask"
    }
}
