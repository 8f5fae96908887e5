/*
 * Holds compile-time limits for message loading: a page size of 15 and how far back read-status
 * correction searches.
 */
package com.taobao.message.chat.component.messageflow.newdp

class DataProviderConstants {

    companion object {
        /**
         * 分页大小
         */
        const val PAGE_SIZE = 15

        /**
         * 已读状态修正时最多向前搜索的消息条数
         */
        const val READ_STATUS_CORRECTING_SIZE = 10
    }
}
