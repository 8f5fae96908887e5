/*
 * Posts the park-record-list reply to a Handler. It sends 11062 with the data when present and
 * 39312 with null when missing. A failed call sends 11063 with no obj.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetParkRecordListBusinessListener extends MTopBusinessListener{
	
	public GetParkRecordListBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }
	
	@Override
	public void onError(MtopResponse response, Object baseOutDo) {           
        Message msg = mHandler.obtainMessage(11063);              
        mHandler.sendMessage(msg);
        mHandler=null;
	}
	
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		MtopTaobaoTaojieGetParkRecordListResponseData data=null;
		
		if(baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieGetParkRecordListResponse) {
			MtopTaobaoTaojieGetParkRecordListResponse outDo = (MtopTaobaoTaojieGetParkRecordListResponse)baseOutDo;
			if(outDo.getData() != null) {
				data= outDo.getData();
				// success is set true right here, so the ternary below picks 11062 whenever data
				// exists, and 11063 comes only from onError.
				data.success=true;
			}else{
				data=null;
			}
		}
		
		// data is null when the reply had another type or carried no data.
		if(data==null)
		{
			Message msg = mHandler.obtainMessage(39312,data);              
	        mHandler.sendMessage(msg);
		}else{
			int messagetype=data.success?11062:11063;
			Message msg = mHandler.obtainMessage(messagetype,data);              
	        mHandler.sendMessage(msg);
		}
        mHandler=null;
	}
	
}
