/*
 * Merge choices for tasks: none, from the head, or from the tail.
 */
package com.taobao.taobao.message.monitor.core

enum class MergeTaskMode {
    NONE,MERGE_FROM_HEAD,MERGE_FROM_TAIL
}
