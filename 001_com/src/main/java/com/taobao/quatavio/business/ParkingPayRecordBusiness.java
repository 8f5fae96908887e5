/*
 * Requests one page of parking history records and hands the reply to
 * ParkingPayRecordBusinessListener, which reports back through the given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class ParkingPayRecordBusiness extends MTopBusiness {

	public ParkingPayRecordBusiness(Handler handler,Context context){
		super(true, false, new ParkingPayRecordBusinessListener(handler,context));
	}
	
	/**
	 * last_id and page_size are the paging inputs and are sent unchanged; no bounds are checked
	 * here.
	 */
	public void query(long last_id,long page_size){
		MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingRequest request = new MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingRequest();
		request.last_id = last_id;
		request.page_size = page_size;
		startRequest(request, MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponse.class);
	}
	
}
