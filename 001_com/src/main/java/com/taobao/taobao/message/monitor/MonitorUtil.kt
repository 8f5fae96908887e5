/*
 * Maps Env.getType() to a monitor environment code and produces random UUID strings, which
 * PushUtility uses as trace ids.
 */
package com.taobao.taobao.message.monitor

import com.taobao.message.kit.util.Env
import java.util.UUID

object MonitorUtil {
    // Env 类型映射为监控环境类型
    fun getMonitorEnvType(): Int? {
        // Type 0 becomes 2, 1 stays 1 and any other value becomes 0, so null is never returned.
        return when(Env.getType()){
            0-> 2
            1-> 1
            else-> 0
        }
    }

    /**
     * 生成uuid
     */
    fun uuidGenerator():String{
        return UUID.randomUUID().toString()
    }
}
