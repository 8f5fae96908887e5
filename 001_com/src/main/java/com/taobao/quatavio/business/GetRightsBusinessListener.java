/*
 * Maps the rights-detail reply to a Handler message, sorting the model's stores in place before
 * sending. It sends 90073 with the model and 39312 with null when a link is missing. A failed call
 * sends 90074 with the retMsg.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetRightsResponse;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetRightsResponseData;

import java.util.Collections;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetRightsBusinessListener extends MTopBusinessListener{
	public GetRightsBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }
	
	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		// Unlike the parking listeners, ret stays null when retMsg is null, so a receiver can get
		// 90074 with a null obj.
		String ret=null;
		if(response.getRetMsg()!=null)
			ret=response.getRetMsg();
	    Message msg = mHandler.obtainMessage(90074, ret);              
	    mHandler.sendMessage(msg);
	    mHandler=null;
	}
	
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		RightsDetailInfo datamodel = null;
        int messageType = 39312;
		if(baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeGetRightsResponse) {
			MtopTaobaoXlifeGetRightsResponse outDo = (MtopTaobaoXlifeGetRightsResponse)baseOutDo;
			if(outDo.getData() != null) {
				MtopTaobaoXlifeGetRightsResponseData data = outDo.getData();
				if(data.model != null) {
					datamodel = data.model;
					messageType = 90073;
					// The sort uses the natural order of the store elements and changes the same
					// list object the receiver gets in obj. A null or empty list is left
					// untouched.
					if(datamodel.stores != null && datamodel.stores.size() > 0) {
						Collections.sort(datamodel.stores);
					}
                }else{
                    messageType = 39312;
                }
			}else{
                messageType = 39312;
            }
		}
		
		Message msg = mHandler.obtainMessage(messageType, datamodel);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
	
}
