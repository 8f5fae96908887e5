/*
 * Checks a data callback's result size against the size that was requested and reports overflows.
 * check counts the response items and logs when there are 100 or more. When the request yields a
 * usable size, it logs any response larger than that size and passes both sizes to
 * checkSizeSlsReport. That method picks an error code by the excess and forwards every band except
 * the smallest to MessageSlSReportHelper.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle

import com.taobao.message.datasdk.facade.dataCompose.SlSReportConstant
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult

class CallbackSizeCheckStrategy<T> {

    companion object {
        const val CHECK_SIZE = 100
    }
    private fun checkSizeSlsReport(respSize : Int, reqSize : Int, monitorAPI : String) {
        // The excess is at least 1 here; for example, resp 30 and req 5 give 25, which falls in
        // the OVER_50 band, and an excess of exactly 100 gives OVER_101.
        val errorCode = if(respSize - reqSize <= 10)  SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_10
        else if (respSize - reqSize <= 50) SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_50
        else if (respSize - reqSize < 100) SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_100
        else SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_101
        // Excesses of 10 or less are only logged by check and never reported.
        if (!TextUtils.equals(errorCode, SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_10)) {
            MessageSlSReportHelper.checkSizeSlsReport(errorCode, "respSize>reqSize:$respSize>$reqSize", monitorAPI)
        }
    }

    /**
     * A List counts as its size and an Int as the count itself; null or any other type gives -1,
     * which makes check skip the comparison.
     */
    private fun getReqSize(reqParam : Any?) : Int {
        return if(reqParam != null) {
            if (reqParam is List<*>) {
                reqParam.size
            } else if (reqParam is Int) {
                reqParam
            } else {
                -1
            }
        } else {
            -1
        }
    }

    /**
     * A null value, an unknown type and a MessageResult with null messages each count as 0 items.
     */
    private fun getRespSize(data : T?) : Int {
        return if(data != null) {
            if (data is List<*>) {
                data.size
            } else if (data is MessageResult) {
                data.messages?.size ?: 0
            } else {
                0
            }
        } else {
            0
        }
    }

    fun check(reqParam: Any?, data: T?, monitorAPI : String, monitorPoint : String) {
        val respSize = getRespSize(data)
        if (respSize >= 100) {
            MessageLog.e(MonitorCallback.TAG, "$monitorAPI:$monitorPoint:responseSize=$respSize, more than $CHECK_SIZE")
        }
        val reqSize = getReqSize(reqParam)
        if (reqSize != -1 && respSize > reqSize) {
            MessageLog.e(MonitorCallback.TAG, "$monitorAPI:$monitorPoint:respSize>reqSize:$respSize>$reqSize")
            checkSizeSlsReport(respSize, reqSize, monitorAPI)
        }
    }
}
