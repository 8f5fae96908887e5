/*
 * Orders messages by ascending sortTimeMicrosecond, so sorting puts the smallest value first.
 */
package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

class MessageComparator: Comparator<Message> {
    override fun compare(t0: Message, t1: Message): Int {
        // Compares explicitly instead of subtracting, so the Long difference never has to fit into
        // an Int.
        return if(t0.sortTimeMicrosecond > t1.sortTimeMicrosecond){
            1
        }else{
            if(t0.sortTimeMicrosecond < t1.sortTimeMicrosecond) -1 else 0
        }
    }
}
