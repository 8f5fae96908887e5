/*
 * Holds a card number and an optional template id. The two-argument constructor also serializes
 * the object into an H5MsgEvent and posts that to the default EventBus. The one-argument
 * constructor posts nothing and leaves templateId at 0.
 */
package com.taobao.quatavio.eventbus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.model.H5MsgEvent;

import de.greenrobot.event.EventBus;

public class CardPaySucessEvent {
    public String cardNo;
    public long templateId;

    public CardPaySucessEvent(String cardNo) {
        this.cardNo = cardNo;
    }

    public CardPaySucessEvent(String cardNo, long templateId) {
        this.cardNo = cardNo;
        this.templateId = templateId;
        // Only a positive id triggers the post, so templateId 0 or -1 builds the object without
        // posting.
        if(templateId >0){
            JSONObject obj = new JSONObject();
            // The object is serialized while it is still being constructed, so both fields must be
            // assigned above this point.
            obj.put("data",this);
            H5MsgEvent event = new H5MsgEvent(JSON.toJSONString(obj));
            EventBus.getDefault().post(event);
        }
    }
}
