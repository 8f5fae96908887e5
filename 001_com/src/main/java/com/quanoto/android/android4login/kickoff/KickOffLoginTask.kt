/*
 * Login-time tagged task that first calls the kick-off id report and then binds the push manager
 * to the current account's user id. It does not use the application or params arguments.
 */
package com.quanoto.android.android4login.kickoff

import android.app.Application
import com.quanoto.android.android4login.LoginApplication
import com.quanoto.android.android4login.service.RemoteLoginImpl
import com.quanoto.android.android4login.util.LoginLogger
import com.quanoto.android.api.task.InheritTaggedTask
import com.quanoto.android.miaojie_push_bundle.push.UmBusinessPushManager
import java.util.HashMap

class KickOffLoginTask : InheritTaggedTask() {
    override fun run(application: Application?, params: HashMap<String, Any>?) {
        LoginLogger.d("KickOffLoginTask = ")
        // This runs before the push binding, so the report request is started even if reading the
        // account's user id below fails.
        KickOffInstance.kickOffReportIdRequest()
        //这里登录后上报推送id
        UmBusinessPushManager.getInstance().bind(LoginApplication.getApplication().applicationContext, RemoteLoginImpl.getInstance().accountInfoModel.userId)
    }

    /**
     * The tag name matches the class name, so log lines and task tags stay easy to correlate.
     */
    override fun provideTagName(): String {
        return "KickOffLoginTask"
    }
}
