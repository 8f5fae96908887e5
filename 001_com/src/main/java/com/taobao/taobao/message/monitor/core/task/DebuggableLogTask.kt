/*
 * A log task whose execute body is empty, so running it does no work of its own.
 */
package com.taobao.taobao.message.monitor.core.task

import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog

class DebuggableLogTask<ILOG: ILog>(logProcessor: ILogProcessor<ILOG>): ILogTask<ILOG>(logProcessor) {
    override fun execute() {
        //do nothing
    }

}
