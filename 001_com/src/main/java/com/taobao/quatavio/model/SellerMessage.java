package com.taobao.quatavio.model;

/**
 * Serialized to JSON for H5 as action "sellerMsgCount" with data.count.
 */
public class SellerMessage {
    public String action = "sellerMsgCount";
    public Count data = new Count();

    public class Count{
        public int count;
    }
    public SellerMessage(int messageCount){
        data.count =  messageCount;
    }
}
