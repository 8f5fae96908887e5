/*
 * Turns a has-history reply into one Handler message. onError posts the failure code with no
 * payload. onSuccess posts a KaluliHistoryResult, stamped with the flag given at construction,
 * under a success or failure code. The handler is then cleared, so the listener delivers a single
 * message.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.KaluliHistoryResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryHasKaluliHistoryBusinessListener extends MTopBusinessListener{

	private boolean isManaul = false;//手动操作
	public QueryHasKaluliHistoryBusinessListener(Handler handler, Context context,boolean isManaul) {
		super(handler, context);
		this.isManaul = isManaul;
	}
	
	@Override
	public void onError(MtopResponse mtopResponse,Object reserved) {
		// 62024: history check failed
		Message m = mHandler.obtainMessage(62024);
		mHandler.sendMessage(m);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse,BaseOutDo data,Object reserved) {
		KaluliHistoryResult resultData = new KaluliHistoryResult();
		if(data!=null && data instanceof MtopTaobaoTaojieHasHistory4CityResponse){
			MtopTaobaoTaojieHasHistory4CityResponse myData = (MtopTaobaoTaojieHasHistory4CityResponse)data;
			if(myData.getData()!=null){
				resultData = myData.getData();
				// Unlike the exchange and activity listeners, any non-null body is forced to
				// success here, so the server's own flag is overwritten.
				resultData.success = true;
			}else{
				resultData.success = false;
			}
		}else{
			resultData.success = false;
		}
		// 62023: history check succeeded, 62024: history check failed
		int action = (resultData.success) ? 62023 : 62024;
		// The flag is copied after the code is chosen, so it does not affect the code. It rides on
		// both codes sent from here, but onError messages carry no payload and so lack it.
		resultData.isManaul = isManaul;
		Message m = mHandler.obtainMessage(action, resultData);
		mHandler.sendMessage(m);
		mHandler = null;
	}
}
