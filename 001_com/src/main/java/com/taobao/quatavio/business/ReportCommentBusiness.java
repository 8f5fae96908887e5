/*
 * Sends a comment or reply on a feed, copying sender, feed, owner, text, reply flag, recipient,
 * mention info and the attached comment id onto one request.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.datatype.ReportCommentParam;
import com.taobao.shoppingstreets.business.ReportCommentBusinessListener;

public class ReportCommentBusiness extends MTopBusiness {
	
	
	public ReportCommentBusiness(Handler handler,Context ct){
			// Passes two flags to the base constructor ahead of the listener; the listener comes
			// from the shoppingstreets package, not this one.
			super(false, true, new ReportCommentBusinessListener(handler,ct));
	}
	
	public void query(ReportCommentParam param){
		
		MtopReportCommentRequest request = new MtopReportCommentRequest();
		request.from_user_id = param.fromUserId;
		request.feed_id = param.feedId;
		request.feed_owner_user_id= param.feedOwnerUserId;
		request.comment = param.comment;
		request.is_reply = param.isReply;
		request.to_user_id = param.toUserId;
		request.at_info = param.atInfo;
		request.attach_comment_id = param.attach_comment_id;
	    startRequest(request,MtopReportCommentResponse.class);
	}
}
