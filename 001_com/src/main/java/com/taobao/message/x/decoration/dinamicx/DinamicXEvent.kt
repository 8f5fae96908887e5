package com.taobao.message.x.decoration.dinamicx

import com.taobao.android.dinamicx.expression.event.DXEvent

/**
 * An event of a DinamicX card in the chat: its kind (tap, long tap, show), the engine's event and
 * the arguments the template passed with it.
 */
class DinamicXEvent(
    val eventType: String?,
    val dxEvent: DXEvent?,
    val args: Array<out Any?>?
)
