/*
 * Tells whether rendering failed while mounting or while receiving props.
 */
package com.taobao.message.x.decoration.dinamicx

enum class RenderFailedType {
    FAILED_WHEN_MOUNT,
    FAILED_WHEN_RECEIVE_PROPS
}
