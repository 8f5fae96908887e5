/*
 * Turns the history car charge-info reply into a single Handler message. Success is split into
 * cars found and none found by the size of the model list, and the payload rides along as the
 * message object.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ParkingGetOtherBusinessListener extends MTopBusinessListener{
	
	public ParkingGetOtherBusinessListener(Handler handler,Context context){
		super(handler,context);
	}

	@Override
	public void onError(MtopResponse response, Object tag) {
		// request failed
		Message msg = mHandler.obtainMessage(90038);
		mHandler.sendMessage(msg);
		mHandler=null;		
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object tag) {
		MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponseData outDo = null;
		if(data!=null && (data instanceof MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponse)){
			MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponse result = (MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponse)data;
			if(result.getData()!=null){
				outDo = result.getData();
			}
			
		}
		// 90037: other cars found, 90039: none found, 90038: failure
		int id = 90038;
		// Only a null payload keeps the failure code 90038.
		if(outDo!=null ){
			// For example, a model list with 2 entries sends 90037, while an empty list sends
			// 90039.
			if(outDo.model.size() > 0){
				id = 90037;
			}else{
				id = 90039;
			}
			
		}
		Message msg = mHandler.obtainMessage(id,outDo);
		mHandler.sendMessage(msg);
		// The handler is cleared after sending, so this listener instance handles one reply.
		mHandler=null;		
	}

}
