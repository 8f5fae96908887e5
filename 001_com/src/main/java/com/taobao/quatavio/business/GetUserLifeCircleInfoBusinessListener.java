/*
 * Handles the life-circle info reply: it posts 80076 with the response data when that data and its
 * inner data are present, and 80075 otherwise, with a null payload from onError. Along the way it
 * parses the userDo attributes JSON string into an Attribute object.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.shoppingstreets.business.datatype.LifeCircleUserInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetUserLifeCircleInfoBusinessListener extends MTopBusinessListener {

	public GetUserLifeCircleInfoBusinessListener(Handler msgHandler,Context context) {
		super(msgHandler,context);
	}

	@Override
	public void onError(MtopResponse response, Object handler) {
		Message msg = mHandler.obtainMessage(80075);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object handler) {
		MtopTaobaoTaojieGetLifeCycleInfoResponseData result = null;
		if(data != null && data instanceof MtopTaobaoTaojieGetLifeCycleInfoResponse){
		    MtopTaobaoTaojieGetLifeCycleInfoResponse taobaoResponse = (MtopTaobaoTaojieGetLifeCycleInfoResponse)data;
			if(taobaoResponse.getData() != null){
				result = taobaoResponse.getData();
				// The raw attributes string stays in place and the parsed copy goes into
				// userDo.attribute; a null or empty string leaves attribute untouched.
				if(result.data != null && result.data.userDo!=null &&  !TextUtils.isEmpty(result.data.userDo.attributes)){
					LifeCircleUserInfo.LifeCircleInfo.Attribute attribute = JSON.parseObject(result.data.userDo.attributes, LifeCircleUserInfo.LifeCircleInfo.Attribute.class);
					result.data.userDo.attribute = attribute;
				}
				// The listener sets success itself for any non-null data, so the 80076 choice
				// below in effect depends only on result.data being non-null.
				result.success = true;
			}
		}
		
		int msgId = ( result != null && result.success && null != result.data )?
				80076:80075;
		Message msg = mHandler.obtainMessage(msgId,result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
