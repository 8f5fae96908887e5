/*
 * Keeps one process-wide flag for whether the chat guide counts as shown; every open and openOnce
 * overload returns once the flag is set and otherwise only sets it through markShown.
 */
package app.chat

import android.app.Activity
import android.content.Context
import app.context.AppContextHolder2
import com.dradator.shopcore.utils.SpUtil

class ChatGuide  {
    private var shown: Boolean = false

    /**
     * If privacy is already agreed, the flag starts true, so every later open call returns at
     * once.
     */
    constructor() {
        if (!SpUtil.isPrivacyAgreed()) {
            shown = false
        } else {
            val context = AppContextHolder2.getAppContext()
            markShown(context)

        }
    }

    /**
     * The instance is created on the first getInstance call, through JVM class initialization of
     * this holder.
     */
    private object Holder {
        val instance = ChatGuide()
    }

    companion object {
        @JvmStatic
        fun getInstance(): ChatGuide = Holder.instance
    }


    fun open(activity : Activity) {
        if(shown)return
        markShown(activity)
    }

    fun open(activity : Activity, toUserId: String) {
        if(shown)return
        markShown(activity)
    }

    fun open(activity : Activity, toUserId: String, scene: String, obj: String) {
        if(shown)return
        markShown(activity)
    }

    fun openOnce(activity : Activity) {
        if(shown)return
        markShown(activity)
    }

    fun openOnce(context: Context) {
        if(shown)return
        markShown(context)
    }


    fun markShown(context: Context){
        if(shown)return
        shown = true
    }
}
