/*
 * Lets a business supply extra chat input panel items for a biz type, each with its desired
 * position.
 */
package com.taobao.message.chat.component.composeinput.config

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO

interface IBizChatInputProvider {

    class ChatInputData(val desiredIndex: Int, val data: ChatInputItemVO)

    fun provideBizChatExtendPanelItemList(bizType: Int): List<ChatInputData>
}
