/*
 * Request body for the mtop.taobao.taojie.readMessage API, version 1.0, with ECODE and session
 * required. SubscribeRemindActivity fills message_id and extraData.
 */
package com.quanoto.android.miaojie_compat.push.mtop;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 消息已读上报Request
 */
public class MtopTaobaoTaojieReadMessageRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.readMessage";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;

	public String message_id;
	public String extraData = null;

}
