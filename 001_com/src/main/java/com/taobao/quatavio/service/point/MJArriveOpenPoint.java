/*
 * Implements the message-arrive open point with an empty onMessageArrive, so arriving message
 * lists get no handling here.
 */
package com.taobao.quatavio.service.point;

import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class MJArriveOpenPoint implements IMsgArriveOpenPoint {
    @Override
    public void onMessageArrive(List<Message> list) {
    }
}
