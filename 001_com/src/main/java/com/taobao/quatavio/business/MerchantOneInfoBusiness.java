/*
 * Queries one merchant's queue information and passes the handler and context to a
 * MerchantOneInfoBusinessListener that reports the result.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class MerchantOneInfoBusiness extends MTopBusiness{

	public MerchantOneInfoBusiness(Handler handler, Context context) {
		// A new listener is built for each business object, so the listener's one-shot handler
		// reference belongs to this instance.
		super(new MerchantOneInfoBusinessListener(handler, context));
	}
	
	/**
	 * 查询单个商户的排队信息
	 * @param merchantId
     */
	public void query(String merchantId){
		//请求API接口
        MtopTaobaoTaojieQueueQryOneMerchantQueueInfoRequest request = new MtopTaobaoTaojieQueueQryOneMerchantQueueInfoRequest();
        request.merchantId = merchantId;
        startRequest(request, MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponse.class);
    }
}
