/*
 * Turns the pre-in-time-rights reply into a Handler message. It sends 90100 with the rights model,
 * and 39312 with null when the reply type, data or model is missing. A failed call sends 90101
 * with no obj, and the handler is cleared after sending.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.IntimeRightModel;
import com.taobao.quatavio.business.mtop.MtopTaobaoTaojieGetPreInTimeRightsResponse;
import com.taobao.quatavio.business.mtop.MtopTaobaoTaojieGetPreInTimeRightsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetPreInTimeRightsBusinessListener extends MTopBusinessListener{
	
	public GetPreInTimeRightsBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }
	
	@Override
	public void onError(MtopResponse response, Object baseOutDo) {           
        Message msg = mHandler.obtainMessage(90101);              
        mHandler.sendMessage(msg);
        mHandler=null;
	}
	
	@Override
        public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		IntimeRightModel datamodel = null;
        // Stays 39312 unless data.model is non-null, so the else branch below only sets the value
        // it already holds.
        int messageType = 39312;
		if(baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieGetPreInTimeRightsResponse) {
			MtopTaobaoTaojieGetPreInTimeRightsResponse outDo = (MtopTaobaoTaojieGetPreInTimeRightsResponse)baseOutDo;
			if(outDo.getData() != null) {
				MtopTaobaoTaojieGetPreInTimeRightsResponseData data = outDo.getData();
				if(data.model != null) {
					datamodel = data.model;
					messageType = 90100;
				}
			}else{
                messageType= 39312;
            }
		}
		
		Message msg = mHandler.obtainMessage(messageType, datamodel);
		mHandler.sendMessage(msg);
        mHandler=null;
	}
	
}
