/*
 * Typed response for the read-message call. getData overrides the BaseOutDo accessor to return the
 * data object, which carries only a success flag.
 */
package com.quanoto.android.miaojie_compat.push.mtop;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;

/**
 * 消息已读上报Response
 */
public class MtopTaobaoTaojieReadMessageResponse extends BaseOutDo {
	private MtopTaobaoTaojieReadMessageResponseData data;
	@Override
	public MtopTaobaoTaojieReadMessageResponseData getData() {
		return this.data;
	}
	public void setData(MtopTaobaoTaojieReadMessageResponseData data) {
		this.data = data;
	}
}
