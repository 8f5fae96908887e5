/*
 * Startup task that fills GlobalVar.oaid from PhoneInfo.getOaid on a background thread, skipping
 * the lookup when a value is already set.
 */
package com.quanoto.android.android4login.kickoff

import android.app.Application
import android.text.TextUtils
import com.quanoto.android.api.task.InheritTaggedTask
import java.util.HashMap

class InitOaidTask : InheritTaggedTask() {
    override fun run(application: Application, extraData: HashMap<String, Any>) {
        // run returns at once, so GlobalVar.oaid may still be empty right after this task runs.
        Thread { // 启动一个线程去获取
            if (TextUtils.isEmpty(GlobalVar.oaid)) {
                GlobalVar.oaid = PhoneInfo.getOaid()
            }
        }.start()

    }

    override fun provideTagName(): String = "InitOaidTask"

}
