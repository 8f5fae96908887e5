/*
 * Groups a DinamicX event, its arguments and its runtime context into one holder with read-only
 * properties.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.data

import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent

/**
 * Not a data class, so equality compares references, not the three values.
 */
class DXEventData(val event: DXEvent, val args: Array<Any>, val runtimeContext: DXRuntimeContext) {
}
