/*
 * Marker subtype of the conversation service's event listener, adding no members.
 */
package com.taobao.message.datasdk.facade.inter

import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService

interface ConversationEventListenerWithDataCompose : ConversationService.EventListener{

}
