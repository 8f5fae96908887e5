/*
 * Request for cancelling a rights order by its tradeNo string, with ecode and session both
 * required.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCancelRightsOrderRequest implements IMTOPDataObject
{
	public String API_NAME = "mtop.taobao.xlife.cancelRightsOrder";
	public String VERSION = "1.0";
	public boolean NEED_ECODE=true;
	public boolean NEED_SESSION=true;
	public java.lang.String tradeNo=null;

}
