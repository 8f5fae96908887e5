/*
 * Tagged task that, when run, only logs and sends an implicit broadcast with a fixed action
 * string, leaving any reaction to receivers registered for that action.
 */
package com.quanoto.android.android4login.kickoff

import android.app.Application
import android.content.Intent
import anet.channel.util.Utils
import com.quanoto.android.android4login.util.LoginLogger
import com.quanoto.android.api.task.InheritTaggedTask
import java.util.HashMap

class KickOffLogoutTask : InheritTaggedTask() {
    val BROARDCAST_EXTI_APP = "com.taobao.quatavio.action.BROARDCAST_EXTI_APP"
    override fun run(application: Application?, params: HashMap<String, Any>?) {
        LoginLogger.d("KickOffLogoutTask")
        val intent = Intent(BROARDCAST_EXTI_APP)
        // The context comes from the networking library's Utils rather than the application
        // argument, which may be null here.
        Utils.context.sendBroadcast(intent)
    }

    override fun provideTagName(): String {
        return "KickOffLogoutTask"
    }
}
