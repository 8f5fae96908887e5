/*
 * Marker subtype of the message service's event listener; it declares nothing further.
 */
package com.taobao.message.datasdk.facade.inter

import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService

interface MessageEventListenerWithDataCompose : MessageService.EventListener
