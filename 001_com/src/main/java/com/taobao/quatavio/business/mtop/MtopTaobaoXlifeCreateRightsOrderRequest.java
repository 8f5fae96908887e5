/*
 * Request for creating a rights order, version 1.0 with ecode and session flags both true;
 * snapshotId and num start at zero and the three strings at null until set.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCreateRightsOrderRequest implements IMTOPDataObject{

	public String API_NAME ="mtop.taobao.xlife.createRightsOrder";
	
	public String VERSION ="1.0";

	public boolean NEED_ECODE =true;

	public boolean NEED_SESSION =true;

	public long snapshotId =0;//券ID

	public long num = 0;//领取券的数量
	
	public String payChannel;//领取途径

	public String phoneNum;//手机号
	
	public String cityName;//定位城市名称
}
