/*
 * Parameters for mtop.taobao.xlife.receive, version 4.0, with ECODE and session required.
 * snapshotId and num are sent as strings, and num defaults to "1".
 */
package com.quanoto.android.miaojie_compat.push.mtop;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 领取权益请求
 */
public class MtopTaobaoXlifeReceiveFourRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.xlife.receive";
	public String VERSION = "4.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public String snapshotId = "";
	public String num = "1";
	public long mallId =0;
	public String sendCouponChannel = "";
}
