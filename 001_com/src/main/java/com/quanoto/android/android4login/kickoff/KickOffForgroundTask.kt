/*
 * Startup task that logs its tag and calls KickOffInstance.kickOffRequest, which asks the server
 * whether the login is still valid and logs out when it is not.
 */
package com.quanoto.android.android4login.kickoff

import android.app.Application
import com.quanoto.android.android4login.util.LoginLogger
import com.quanoto.android.api.task.InheritTaggedTask
import java.util.HashMap

class KickOffForgroundTask : InheritTaggedTask(){

    override fun run(application: Application, extraData: HashMap<String, Any>) {
        LoginLogger.d("KickOffForgroundTask")
        KickOffInstance.kickOffRequest()
    }

    override fun provideTagName(): String = "KickOffForgroundTask"

}
