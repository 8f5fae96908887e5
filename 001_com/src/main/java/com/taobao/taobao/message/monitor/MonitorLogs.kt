/*
 * Sends monitor messages to MessageLog at error level when Env.isDebug() is true, and at warn
 * level otherwise.
 */
package com.taobao.taobao.message.monitor

import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

object MonitorLogs {
    fun log(tag:String, vararg msgs:String){
        if (Env.isDebug()){
            // With one to three messages, the fixed tag "MonitorManager" is used and the tag
            // argument is ignored. Zero or more than three messages go out under tag with the
            // whole array.
            when(msgs.size){
                1->{
                    MessageLog.e("MonitorManager",msgs[0])
                }
                2->{
                    MessageLog.e("MonitorManager",msgs[0], msgs[1])
                }
                3->{
                    MessageLog.e("MonitorManager",msgs[0], msgs[1], msgs[2])
                }
                else->{
                    MessageLog.e(tag, msgs)
                }
            }
        }else{
            when(msgs.size){
                1->{
                    MessageLog.w("MonitorManager",msgs[0])
                }
                2->{
                    MessageLog.w("MonitorManager",msgs[0], msgs[1])
                }
                3->{
                    MessageLog.w("MonitorManager",msgs[0], msgs[1], msgs[2])
                }
                else->{
                    MessageLog.w(tag, msgs)
                }
            }
        }

    }
}
