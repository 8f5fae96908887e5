/*
 * Converts a user-config reply into one Handler message. The JSON string in the reply's result is
 * parsed into a list of lists of ConfigItemInfo and wrapped in a ConfigGroupInfo. A non-empty list
 * posts 12001; an empty or missing list, and onError, post 12002.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.quatavio.business.datatype.ConfigGroupInfo;
import com.taobao.quatavio.business.datatype.ConfigItemInfo;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetUserConfigBusinessListener extends MTopBusinessListener {

	public GetUserConfigBusinessListener(Handler msgHandler, Context context) {
		super(msgHandler, context);
	}

	@Override
	public void onError(MtopResponse response, Object handler) {
		Message msg = mHandler.obtainMessage(12002);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object handler) {
		ConfigGroupInfo result = new ConfigGroupInfo();
		if(data != null && data instanceof MtopTaobaoTaojieMyconfigResponse){
		    MtopTaobaoTaojieMyconfigResponse configResponse = (MtopTaobaoTaojieMyconfigResponse)data;
			if(configResponse.getData() != null){
			    MtopTaobaoTaojieMyconfigResponseData responseData = configResponse.getData();
			    String jsonText = responseData.getResult();
				if(!TextUtils.isEmpty(jsonText)){
					// The anonymous TypeReference keeps the nested generic type, so fastjson can
					// build ConfigItemInfo elements.
					result.result = JSON.parseObject(jsonText,new TypeReference<List<List<ConfigItemInfo>>>(){});
				}
			}
		}
		
		int msgId = ( null != result.result && result.result.size() > 0 )?
				12001:12002;
		// The payload from onSuccess is always the ConfigGroupInfo, even under 12002; only onError
		// sends 12002 with a null payload. Example: a result of "[]" gives size 0, so the handler
		// gets 12002 with an empty holder.
		Message msg = mHandler.obtainMessage(msgId, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
