/*
 * In-memory list of WebView console messages that posts an EventBus MessageEvent on every change:
 * 7 after an add and 8 after a clear. addMessage wraps a plain text and page into a ConsoleMessage
 * at TIP level. Callers share one instance, and both the messages field and messages() expose the
 * same mutable list rather than a copy.
 */
package com.dradator.shopcore.manager

import android.webkit.ConsoleMessage
import com.dradator.shopcore.model.MessageEvent
import org.greenrobot.eventbus.EventBus

class ConsoleMessageManager {

    object ConsoleMessageManagerHolder {
        @JvmField
        val instance: ConsoleMessageManager = ConsoleMessageManager()
    }

    @JvmField
    val messages: ArrayList<ConsoleMessage> = ArrayList<ConsoleMessage>()

    fun add(info: ConsoleMessage) {
        messages.add(info)
        EventBus.getDefault().post(MessageEvent(7))
    }

    fun addMessage(msg: String, page:String) {
        // The line number is fixed at 0 because a plain text message has no source line.
        val msg: ConsoleMessage = ConsoleMessage(msg, page, 0, ConsoleMessage.MessageLevel.TIP
        )
        add(msg)
    }

    fun clear() {
        messages.clear()
        EventBus.getDefault().post(MessageEvent(8))
    }

    fun messages(): ArrayList<ConsoleMessage> {
        return messages
    }

    /**
     * The log level tab chosen last on the log page (0 = all), reapplied when messages change.
     */
    object FilterState {
        @JvmField
        var filterLogTabIndex = 0
    }

    companion object {

        @JvmStatic
        val instance: ConsoleMessageManager
            get() = ConsoleMessageManagerHolder.instance
    }
}
