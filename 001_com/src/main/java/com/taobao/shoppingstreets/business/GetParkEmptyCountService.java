/*
 * Asks the server for a mall's empty parking-slot count through QueryUtils and reports it to a
 * RquestCallBack. Every outcome, including network errors and failed responses, ends in one
 * onSuccess call, and a failure passes -1 for both counts. The nested request and response classes
 * are the payload the query sends and the shape the reply is decoded into.
 */
package com.taobao.shoppingstreets.business;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.io.Serializable;

public class GetParkEmptyCountService {

	public static interface RquestCallBack {
		void onSuccess(int tmpCount, int totalCount);
	}
	
	public static void getParkEmpty(long mallId, final RquestCallBack callBack) {
		GetParkEmptyCountRequest request = new GetParkEmptyCountRequest(mallId);
		QueryUtils.doQuery(Api.mtop_taobao_taojie_parking_getemptyslotscount, request,
				new CallBack(null) {
					@Override
					public void callBack(ResponseParameter responseParameter) {
						// The reply is valid only when every level down to the data is present,
						// the data is a GetParkEmptyCountResponse, its notSuccess flag is false
						// and its inner data is set. The && chain short-circuits, so each cast
						// runs only after the instanceof check has passed.
						boolean isSuccess = responseParameter != null
								                && responseParameter.getMtopBaseReturn() != null
								                && responseParameter.getMtopBaseReturn().getData() != null
								                && responseParameter.getMtopBaseReturn().getData() instanceof GetParkEmptyCountResponse
								                && (!((GetParkEmptyCountResponse)responseParameter.getMtopBaseReturn().getData()).notSuccess)
								                && ((GetParkEmptyCountResponse)responseParameter.getMtopBaseReturn().getData()).data != null;
						if(isSuccess){
							GetParkEmptyCountResponse response = (GetParkEmptyCountResponse)responseParameter.getMtopBaseReturn().getData();
							callBack.onSuccess(response.data.tmpCount, response.data.totalCount);
						}else{
							// -1, -1 is passed here too, for example when notSuccess is true or
							// the inner data is null.
							callBack.onSuccess(-1, -1);
						}
					}

					@Override
					public void onNetWorkError(ResponseParameter response) {
						callBack.onSuccess(-1, -1);
					}

					@Override
					public void onResponseFailed(ResponseParameter response,MtopBaseReturn mtopBaseReturn) {
						callBack.onSuccess(-1, -1);
					}
				},
				GetParkEmptyCountResponse.class
		);
	}
	
	public static class GetParkEmptyCountRequest extends RequestParameter{
		
		public long mallId;

		public GetParkEmptyCountRequest(long mallId) {
			super();
			this.mallId = mallId;
		}
		
	}
	
	public static class GetParkEmptyCountResponse implements Serializable{
		public int total;
		public GetParkEmptyCountResponseData data;
		public String errMsg;
		public boolean notSuccess;
	}
	
	public static class GetParkEmptyCountResponseData implements Serializable{
		public int tmpCount;
		public int totalCount;
	}
}
