/*
 * Carries a message as a JSON string and lets callers stamp it with an instance id. Each
 * setObjectID overload parses data and parses the value under its "data" key again as an object.
 * It then adds an "instanceId" entry and writes the whole message back into data. If data is not
 * JSON, has no "data" key or the inner value does not parse, data stays as it was, because every
 * exception is swallowed.
 */
package com.taobao.quatavio.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

public class H5MsgEvent {
    public String data;
    public H5MsgEvent(String data){
        this.data = data;
    }

    /**
     * Uses the object's hashCode, so the stored instanceId is a number; a null object throws,
     * which the catch absorbs.
     */
    public void setObjectID(Object object){
        try {
            JSONObject messageObject = JSON.parseObject(data);
            if (messageObject != null && messageObject.containsKey("data")) {
                // The inner value is turned into text and parsed again, so both a nested object
                // and a string holding JSON are accepted.
                JSONObject dataObject = JSON.parseObject(messageObject.get("data").toString());
                if (dataObject != null) {
                    dataObject.put("instanceId", object.hashCode());
                    messageObject.put("data",dataObject);
                    data = messageObject.toString();
                }
            }
        }catch (Exception e){

        }
    }

    public void setObjectID(String objectId){
        // A null or empty id leaves data untouched.
        if (TextUtils.isEmpty(objectId)){
            return;
        }
        try {
            JSONObject messageObject = JSON.parseObject(data);
            if (messageObject != null && messageObject.containsKey("data")) {
                JSONObject dataObject = JSON.parseObject(messageObject.get("data").toString());
                if (dataObject != null) {
                    dataObject.put("instanceId", objectId);
                    messageObject.put("data",dataObject);
                    data = messageObject.toString();
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public String toString() {
        return "H5MsgEvent{" +
               "data='" + data + '\'' +
               '}';
    }

    public void setObjectID(WXSDKInstance instance) {
        try {
            JSONObject messageObject = JSON.parseObject(data);
            if (messageObject != null && messageObject.containsKey("data")) {
                JSONObject dataObject = JSON.parseObject(messageObject.get("data").toString());
                if (dataObject != null) {
                    // Uses the Weex instance's own id string as instanceId.
                    dataObject.put("instanceId", instance.getInstanceId());
                    messageObject.put("data",dataObject);
                    data = messageObject.toString();
                }
            }
        }catch (Exception e){

        }
    }
}
