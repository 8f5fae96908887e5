/*
 * Maps the current-wallet reply to a Handler message. It sends 90079 with the wallet model when
 * the reply carries it, and 39312 with a null obj when any link is missing. When the call fails it
 * sends 90080 with no obj, and the handler reference is dropped after the single message.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.MyWalletCurrentInfo;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetMyWalletCurrentResponse;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetMyWalletCurrentResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetMyWalletCurrentBusinessListener extends MTopBusinessListener{
	
	public GetMyWalletCurrentBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }
	
	@Override
	public void onError(MtopResponse response, Object baseOutDo) {           
        Message msg = mHandler.obtainMessage(90080);              
        mHandler.sendMessage(msg);
        mHandler=null;
	}
	
	@Override
        public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		MyWalletCurrentInfo datamodel = null;
        // Starts at the success code, and each of the three else branches switches it to 39312. It
        // therefore stays 90079 only when datamodel has been set.
        int messageType = 90079;
		if(baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeGetMyWalletCurrentResponse) {
			MtopTaobaoXlifeGetMyWalletCurrentResponse outDo = (MtopTaobaoXlifeGetMyWalletCurrentResponse)baseOutDo;
			if(outDo.getData() != null) {
				MtopTaobaoXlifeGetMyWalletCurrentResponseData data = outDo.getData();
				if(data.model != null) {
					datamodel = data.model;
				}else{
                    messageType= 39312;
                }
			}else{
                messageType= 39312;
            }
		}else{
            messageType= 39312;
        }

		// datamodel is null exactly when messageType is 39312, so a receiver of 90079 can rely on
		// a non-null obj.
		Message msg = mHandler.obtainMessage(messageType, datamodel);
		mHandler.sendMessage(msg);
        mHandler=null;
	}
	
}
