/*
 * Request for the mall POI page-info call, with both flags set true and the parameters userId and
 * mallId, each 0 by default.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetMallPoiPageInfoRequest implements IMTOPDataObject {

	public String API_NAME="mtop.taobao.taojie.getmallpoipageinfo";
	public String VERSION="8.0";
	public boolean NEED_ECODE=true;
	public boolean NEED_SESSION=true;
	
	public long userId =0;
	public long mallId = 0;
}
