/*
 * Posts the parking-detail outcome to a Handler as one message. On error it sends 90029 with the
 * server message. On success it sends 90028 with the payload when a model came back, and 90030
 * otherwise.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ParkingPayDetailBusinessListener extends MTopBusinessListener{

	public ParkingPayDetailBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object tag) {
		// An empty string stands in when the server gives no message, so the receiver always gets
		// a non-null String.
		String msg = new String();
		if(response.getRetMsg() != null){
			msg = response.getRetMsg();
		}
		// 90029: error with the server's message
		Message message = mHandler.obtainMessage(90029, msg);
		mHandler.sendMessage(message);
		mHandler=null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo data, Object tag) {
		MtopTaobaoTaojieParkingGetParkingDetailResponseData outDo = null;
		if(data!=null && (data instanceof MtopTaobaoTaojieParkingGetParkingDetailResponse)){
			MtopTaobaoTaojieParkingGetParkingDetailResponse result = (MtopTaobaoTaojieParkingGetParkingDetailResponse)data;
			if(result.getData()!=null){
				outDo = result.getData();
				// success is set to true for any payload, so the model check below is what decides
				// between 90028 and 90030.
				outDo.success = true;
			}
			
		}
		// 90028: success, 90030: failure
		int id = 90030;
		// A payload whose model is null still counts as a failure and sends 90030 with that
		// payload.
		if(outDo!=null && outDo.success && outDo.model != null){
			id = 90028;
		}
		Message msg = mHandler.obtainMessage(id,outDo);
		mHandler.sendMessage(msg);
		// The handler is cleared after one message, so each listener instance serves one request.
		mHandler=null;
	}

}
