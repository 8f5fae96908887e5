/*
 * Marks messages as read through MTopBusiness. clear sends a request of a different type with no
 * message id, while query sends one for a single message id; both expect the same response class.
 * Results reach the Handler through the listener built in the constructor.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class ReadMessageBusiness extends MTopBusiness {

    public final static String PUSH_TYPE = "NotifyMsg";   //系统消息
    public final static String MESSAGE_CENTER_TYPE = "messageBox";   //消息中心

    public ReadMessageBusiness(Handler handler, Context context) {
        super(false,true, new ReadMessageBusinessListener(handler, context));
    }

    //一键清除所有
    public void clear(String openChannel) {
        MtopReadMessageExcludePlatformRequest request = new MtopReadMessageExcludePlatformRequest();
        request.message_id = null;
        // Example: with openChannel set to MESSAGE_CENTER_TYPE the payload is
        // {"reportChannel":"Android","openChannel":"messageBox"}.
        request.extraData = "{\"reportChannel\":\"Android\",\"openChannel\":\""+openChannel+"\"}";
        startRequest(request, MtopTaobaoTaojieReadMessageResponse.class);
    }

    //单个清除
    public void query(long messageId, String openChannel) {
        MtopTaobaoTaojieReadMessageRequest request = new MtopTaobaoTaojieReadMessageRequest();
        // The numeric id is sent as its decimal string, so 42 becomes "42".
        request.message_id = String.valueOf(messageId);
        request.extraData = "{\"reportChannel\":\"Android\",\"openChannel\":\""+openChannel+"\"}";
        startRequest(request, MtopTaobaoTaojieReadMessageResponse.class);
    }
}
