/*
 * Request for the onsite bought-detail call, identifying the order by tradeNo and sent with the
 * ecode and session flags both on.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeOnsiteBoughtDetailRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.taobao.xlife.onsite.boughtDetail";

	public String VERSION = "1.0";

	public boolean NEED_ECODE = true;

	public boolean NEED_SESSION = true;



	/** 订单No */
	public String tradeNo = null;


}
