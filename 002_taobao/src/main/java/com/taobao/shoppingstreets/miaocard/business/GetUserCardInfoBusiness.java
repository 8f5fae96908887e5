/*
 * Asks for the details of one card, identified by mall id and card number. The constructor binds a
 * GetUserCardInfoBusinessListener, built from the caller's handler and context, to the
 * MTopBusiness base. getUserCardInfo fills one request and starts it with the matching response
 * class.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.shoppingstreets.miaocard.net.mtop.getusercardinfo.MtopTaobaoXlifeCardGetUserCardInfoRequest;
import com.taobao.shoppingstreets.miaocard.net.mtop.getusercardinfo.MtopTaobaoXlifeCardGetUserCardInfoResponse;

public class GetUserCardInfoBusiness extends MTopBusiness {

	public GetUserCardInfoBusiness(Handler handler,Context context){
        super(true, false, new GetUserCardInfoBusinessListener(handler, context));
    }
	
	/**
	 * 查询妙到卡详细信息
	 * @param mallId
	 * @param cardNo
	 */
	public void getUserCardInfo(long mallId, String cardNo){
		// Both fields are copied as given; no check is made here on the card number or the mall
		// id.
		MtopTaobaoXlifeCardGetUserCardInfoRequest request = new MtopTaobaoXlifeCardGetUserCardInfoRequest();
		request.cardNo = cardNo;
        request.mallId = mallId;
		// GetUserCardInfoBusinessListener casts only to this response class, so the two must
		// change together.
		startRequest(request, MtopTaobaoXlifeCardGetUserCardInfoResponse.class);
		
	}
}
