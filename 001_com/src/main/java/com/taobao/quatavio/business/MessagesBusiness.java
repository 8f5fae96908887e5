/*
 * Requests a page of the user's messages and hands the result to a MessagesBusinessListener bound
 * to the given handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class MessagesBusiness extends MTopBusiness{

	public MessagesBusiness(Handler handler, Context context) {
		super(false, false, new MessagesBusinessListener(handler, context));
	}
	
	/**
	 * 查询消息列表
	 * @param user_id 当前用户id
     * @param page_size  每页数量
     * @param last_id    当前最后ID
	 */
	public void query(long user_id, int page_size, long last_id){
		//请求API接口
		MtopTaobaoTaojieMessagesRequest request = new MtopTaobaoTaojieMessagesRequest();
		// All three values go into a fresh request object, so each query call builds its own
		// request.
		request.user_id = user_id;
        request.page_size = page_size;
        request.last_id = last_id;
        startRequest(request, MtopTaobaoTaojieMessagesResponse.class);

    }
}
