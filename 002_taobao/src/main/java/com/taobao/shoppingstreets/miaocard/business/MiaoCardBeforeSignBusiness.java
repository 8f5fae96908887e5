/*
 * Queries the sign-up page data for a card template and hands the reply to a
 * MiaoCardBeforeSignBusinessListener.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardbeforesign.MtopTaobaoXlifeCardinstanceBeforeSignRequest;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardbeforesign.MtopTaobaoXlifeCardinstanceBeforeSignResponse;

/**
 * 实体卡签约页面信息查询（卡模板信息和绑卡方式查询、会员列表）
 *
 */
public class MiaoCardBeforeSignBusiness extends MTopBusiness {

	/**
	 * Unlike the card-rights and user-card businesses, this one passes false as the first
	 * MTopBusiness flag.
	 */
	public MiaoCardBeforeSignBusiness(Handler handler, Context context) {
		super(false, false, new MiaoCardBeforeSignBusinessListener(handler,
				context));
	}

	public void query(long templateId) {
		MtopTaobaoXlifeCardinstanceBeforeSignRequest request = new MtopTaobaoXlifeCardinstanceBeforeSignRequest();
		request.templateId = templateId;
		// The listener casts the reply to this response class, so the two must stay in step.
		startRequest(request, MtopTaobaoXlifeCardinstanceBeforeSignResponse.class);

	}
}
