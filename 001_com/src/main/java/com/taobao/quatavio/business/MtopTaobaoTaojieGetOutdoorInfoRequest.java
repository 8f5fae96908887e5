/*
 * Request for the outdoor-info call, with both flags set false and the parameters userId, mallId
 * and storeId, each 0 by default.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetOutdoorInfoRequest implements IMTOPDataObject {

	public String API_NAME="mtop.taobao.taojie.getOutdoorInfo";
	public String VERSION="1.0";
	public boolean NEED_ECODE=false;
	public boolean NEED_SESSION=false;

	public long userId =0;
	public long mallId = 0;
	public long storeId = 0;
}
