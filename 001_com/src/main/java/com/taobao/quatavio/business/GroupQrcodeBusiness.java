/*
 * Sends one group chat card share request. shareGroupQrcode fills a GroupQrcodeShareRequest with
 * its three ids and starts it, expecting a GroupQrcodeResponse back.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GroupQrcodeBusiness extends MTopBusiness {
    public GroupQrcodeBusiness(Handler handler, Context context) {
        super(false, true, new GroupQrcodeBusinessListener(handler, context));
    }
    /**
     * Builds with a null listener and other flags than the Handler constructor, so results of
     * requests made this way are not routed through GroupQrcodeBusinessListener.
     */
    public GroupQrcodeBusiness() {
        super(true, false, null);
    }
    public void shareGroupQrcode(String bizType,String groupChatId,String receiverId){
    	GroupQrcodeShareRequest request = new GroupQrcodeShareRequest();
    	request.setBizType(bizType);
    	request.setGroupChatId(groupChatId);
    	request.setReceiverId(receiverId);
        startRequest(request, GroupQrcodeResponse.class);
    }
}
