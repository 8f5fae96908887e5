/*
 * Sends a parking record to the server as a JSON string and lets its listener report the outcome
 * to the given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.taobao.shoppingstreets.business.datatype.ParkRecordInfo;

import mtopsdk.mtop.domain.MtopResponse;

public class AddParkLocusBusiness extends MTopBusiness {
	
	public AddParkLocusBusiness(Handler handler, Context context) {
		super(false, true, new AddParkLocusBusinessListener(handler, context));
	}
	
	/**
	 * Serializes the whole record with fastjson, and the raw MtopResponse class is passed as the
	 * output type.
	 */
	public void AddParkLocus(ParkRecordInfo recordInfo) {
		MtopTaobaoTaojieAddParkLocusRequest request = new MtopTaobaoTaojieAddParkLocusRequest();
		request.pojoJson = JSONObject.toJSON(recordInfo).toString();
        startRequest(request, MtopResponse.class);
	}
}
