/*
 * Turns the result of the open id request into one Handler message: 90506 carrying the open id on
 * success, 90507 otherwise. Both callbacks send through mHandler and then clear it, so the
 * listener drops its handler reference once it has reported.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopOpenIdBusinessListener extends MTopBusinessListener {

    public MtopOpenIdBusinessListener(Handler handler, Context mContext) {
        super(handler, mContext);
    }

    @Override
    public void onError(MtopResponse response, Object otherObj) {
        // 90507: open id request failed
        Message msg = mHandler.obtainMessage(90507);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object otherObj) {

    	String openid = null;
    	// The failure code is the starting value, so a null or wrongly typed response, or one
    	// whose getData is null, is posted as 90507 with a null object.
    	int messageWhat = 90507;
        if(data != null && data instanceof MtopAlibabaMosMemberOpenConvertOpenIdResponse){
        	MtopAlibabaMosMemberOpenConvertOpenIdResponse openidResponse = (MtopAlibabaMosMemberOpenConvertOpenIdResponse)data;
        	if (openidResponse.getData() != null) {
        		// 90506: open id request succeeded
        		messageWhat = 90506;
        		MtopAlibabaMosMemberOpenConvertOpenIdResponseData res = openidResponse.getData();

        		// res.data may itself be null, so a 90506 message can still carry a null open id.
        		openid  = res.data;
			}
        }
        Message msg = mHandler.obtainMessage(messageWhat, openid);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

}
