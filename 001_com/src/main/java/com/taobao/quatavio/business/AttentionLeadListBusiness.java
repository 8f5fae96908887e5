/*
 * Builds a JSON array from a user's attention list by hand and posts it with the user id, and its
 * listener reports the outcome to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.datatype.AttentionLeadListParam;
import com.taobao.quatavio.business.datatype.AttentionListInfo;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.ArrayList;

public class AttentionLeadListBusiness extends MTopBusiness {

	private static final String TAG = AttentionLeadListBusiness.class.getSimpleName();
	public AttentionLeadListBusiness(Handler handler, Context context) {
		super(false, true, new AttentionLeadListBusinessListener(handler, context));
	}
	
	public void request(AttentionLeadListParam param) {
		MtopTaobaoTaojieBatchLikeTagsRequest request = new MtopTaobaoTaojieBatchLikeTagsRequest();
		request.userId = param.userId;
		ArrayList<AttentionListInfo> infos = param.leadInfo;
		// The last item is followed by an extra enteredLifeCycle object, so items A and B give
		// [A,B,{enteredLifeCycle}], while an empty list skips the loop and yields just [].
		String jsonString = "[";
		for (int i = 0 ; i < infos.size(); i++) {
		    AttentionListInfo info = infos.get(i);
		    // Star entries send only outId, isStar and the name, and the others send tag type, tag
		    // id and an unquoted flag.
		    if (!info.isStar) {
		        jsonString += "{\"outId\":\"" + info.id + "\",\"tagType\":\"" + info.type + "\",\"tagId\":\"" + info.tagId + "\",\"flag\":" + info.flag + ",\"tagName\":\"" + escapeJson(info.name) + "\"}";
		    } else {
		        jsonString += "{\"outId\":\"" + info.id + "\",\"isStar\":\"true\",\"tagName\":\"" + escapeJson(info.name) + "\"}";
		    }
		    if (i < infos.size() - 1)
		        jsonString += ",";
		    else 
		        jsonString += ",{\"enteredLifeCycle\":\"true\"}";
		}
		jsonString += "]";
		MJLogUtil.logD(TAG, "The jason is " + jsonString);
		request.json = jsonString;
		startRequest(request, MtopTaobaoTaojieBatchLikeTagsResponse.class);
	}

	/**
	 * Backslashes are doubled before quotes are escaped, because the reverse order would double
	 * the backslash added for each quote. A null name stays null and is concatenated as the text
	 * null.
	 */
	private static String escapeJson(String s) {
		return s == null ? null : s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
}
