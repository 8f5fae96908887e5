/*
 * Posts the new-parking-flag reply to a Handler. It sends 90055 with the data when the reply
 * carries it and 90057 with null when it does not. A failed call sends 90056 with the retMsg text,
 * or an empty string when there is none.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetNewParkingFlagBusinessListener extends MTopBusinessListener{
	
	public GetNewParkingFlagBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }
	
	@Override
	public void onError(MtopResponse response, Object baseOutDo) {           
		String ret=new String();
		if(response.getRetMsg()!=null)
			ret=response.getRetMsg();
		
        Message msg = mHandler.obtainMessage(90056,ret);              
        mHandler.sendMessage(msg);
        mHandler=null;
	}
	
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		
		MtopTaobaoTaojieParkingGetNewParkingFlagResponseData data=null;
		
		if(baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieParkingGetNewParkingFlagResponse) {
			MtopTaobaoTaojieParkingGetNewParkingFlagResponse outDo = (MtopTaobaoTaojieParkingGetNewParkingFlagResponse)baseOutDo;
			if(outDo.getData() != null) {
				data= outDo.getData();
				// The data is marked successful here, so the check below comes down to whether
				// data is non-null.
				data.success=true;
			}else{
				data=null;
			}
		}
		
		// For example, a reply of the expected type with data gives 90055. A reply of another
		// type, or one without data, leaves data null and gives 90057.
		int messagetype=(data!=null&&data.success)?90055:90057;
		Message msg = mHandler.obtainMessage(messagetype,data);              
        mHandler.sendMessage(msg);
        mHandler=null;
	}
	
}
