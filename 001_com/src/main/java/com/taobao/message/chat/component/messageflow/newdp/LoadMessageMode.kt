package com.taobao.message.chat.component.messageflow.newdp

/**
 * How a message list load was asked for: the first page, older messages above, newer messages
 * below, or the whole list again.
 */
enum class LoadMessageMode {
    INIT,
    OLDER,
    NEWER,
    RELOAD
}
